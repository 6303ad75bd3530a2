package ralrizo.tytlib.view;

import android.content.Context;
import android.widget.ImageView;

import ralrizo.tytlib.utils.TYTLibContants;

/**
 * ImageView used for every image of the library's screens.
 */
public class TYTLibImageView extends ImageView implements TYTLibContants
{
	public TYTLibImageView(Context context)
	{
		super(context);
	}
}
