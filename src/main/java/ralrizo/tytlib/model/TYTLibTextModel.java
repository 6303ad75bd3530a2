package ralrizo.tytlib.model;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.utils.TYTLibContants;
import ralrizo.tytlib.view.TYTLibImageView;

/**
 * One glyph of TYTLibTextView: an image view showing the glyph's drawable.
 */
public class TYTLibTextModel implements TYTLibContants
{
	private TYTLibImageView charView		= null;
	
	public TYTLibTextModel(TYTLibActivity activity)
	{
		charView							= new TYTLibImageView(activity);
		charView.setScaleType(ImageView.ScaleType.FIT_XY);
	}
	
	public TYTLibImageView getCharView()
	{
		return charView;
	}
	
	/**
	 * Shows drawable at the size of params, tinted by color. White leaves the glyph as drawn.
	 */
	public void setData(int drawable, LinearLayout.LayoutParams params, int color)
	{
		charView.setLayoutParams(params);
		charView.setImageResource(drawable);
		charView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}
}
