package priledex.demo.com.virtualwaterdrinking;

/**
 * Taps on the fruit list: an unlocked fruit goes to fruitOnClick, a locked one to fruitUnlock.
 */
public interface AddFruitsInterface {
    void fruitOnClick(int position);

    void fruitUnlock(int position);
}
