/*
 * A view that paints the logo drawable as its background and sizes itself to fill the offered
 * width while keeping the logo's aspect ratio.
 */
package priledex.demo.com.virtualwaterdrinking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class ImageViewCustom extends View {
	
	public final Drawable logoDrawable; 
	
	public ImageViewCustom(Context context) {
		super(context);
		logoDrawable = context.getResources().getDrawable(R.drawable.ic_logo);
		setBackgroundDrawable(logoDrawable);
		
	}
	
	public ImageViewCustom(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		logoDrawable = context.getResources().getDrawable(R.drawable.ic_logo);
		setBackgroundDrawable(logoDrawable);
	}
	
	public ImageViewCustom(Context context, AttributeSet attrs) {
		super(context,attrs);
		logoDrawable = context.getResources().getDrawable(R.drawable.ic_logo);
		setBackgroundDrawable(logoDrawable);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
 
        //Resize the image relative to the max width.
		int imageWidth = logoDrawable.getIntrinsicWidth();
		int imageHeight = logoDrawable.getIntrinsicHeight();
		// Height is scaled from the logo's intrinsic size, multiplying before dividing so integer
		// division truncates only once: a 200 by 100 logo offered 600 wide measures 600 by 300.
		// The width spec's mode is ignored, so its size is always taken as the width.
		this.setMeasuredDimension(requestedWidth, imageHeight * requestedWidth / imageWidth);
	}
}
