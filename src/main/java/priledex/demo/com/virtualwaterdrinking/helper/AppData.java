/*
 * Plain data holder for one item, with public fields for path, name, type, images and two links.
 * The link is kept twice: as an int in url and as a String in onlineurl.
 */
package priledex.demo.com.virtualwaterdrinking.helper;

public class AppData {

    public String path;
    public String name;
    public int type;

    public int getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int wallpaper;

    /**
     * getUrl and setUrl read and write only the int field url, never onlineurl. The fields are
     * public, so callers can also bypass these accessors.
     */
    public int getUrl() {
        return url;
    }
    public String onlineurl;

    public String getOnlineUrl() {
        return onlineurl;
    }

    public void setOnlineUrl(String onlineurl) {
        this.onlineurl = onlineurl;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public int icon;

    public int url;

    public int selectedicon;

}
