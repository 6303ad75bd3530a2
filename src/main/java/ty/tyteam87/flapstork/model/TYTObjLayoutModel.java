/*
 * Wraps one on-screen image view with its pixel size, current position and outline points. The
 * constructor turns the fractional points into pixel offsets once. getComposeListX and
 * getComposeListY then add the current x and y and return new arrays of screen points. clean
 * releases the view and the arrays when the object is finished with.
 */
package ty.tyteam87.flapstork.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import ralrizo.tytlib.view.TYTLibImageView;

public class TYTObjLayoutModel {
    private TYTLibImageView view;

    private long id;
    private float[] composeListX;
    private float[] composeListY;
    private int width;
    private int height;
    private int x;
    private int y;
    private boolean commonFlag;

    /**
     * composeListY must be at least as long as composeListX, because a single loop over X's length
     * fills both. Example: with width 32, a fraction of 1 becomes 32.0, and once x is set to 100,
     * getComposeListX returns 132.0.
     */
    public TYTObjLayoutModel(long id, TYTLibImageView view, int baseWidth, int baseHeight, float[] composeListX, float[] composeListY) {
        this.id = id;
        this.width = baseWidth;
        this.height = baseHeight;
        this.composeListX = new float[composeListX.length];
        this.composeListY = new float[composeListY.length];
        for (int i = 0; i < composeListX.length; i++) {
            this.composeListX[i] = composeListX[i] * width;
            this.composeListY[i] = composeListY[i] * height;
        }
        this.view = view;
        // The view gets fixed pixel layout params and FIT_XY, so the image stretches to exactly
        // baseWidth by baseHeight and the outline points stay aligned with the drawn image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(baseWidth, baseHeight);
        this.view.setScaleType(ImageView.ScaleType.FIT_XY);
        this.view.setLayoutParams(params);
        this.view.setClickable(false);
        this.view.setFocusable(false);
    }

    public TYTLibImageView getView() {
        return view;
    }

    public void setView(TYTLibImageView view) {
        this.view = view;
    }

    /**
     * After clean, getView returns null, and setDrawable, getComposeListX and getComposeListY
     * throw NullPointerException. It must be the last call on the object.
     */
    public void clean() {
        view.setImageDrawable(null);
        view = null;
        composeListX = null;
        composeListY = null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public long getId() {
        return id;
    }

    public void setDrawable(int drawable) {
        view.setImageResource(drawable);
    }

    /**
     * Returns a new array on each call, so callers can change it without touching the stored
     * offsets.
     */
    public float[] getComposeListX() {
        float[] cloneComposeListX = new float[composeListX.length];
        for (int i = 0; i < cloneComposeListX.length; i++) {
            cloneComposeListX[i] = composeListX[i] + this.x;
        }
        return cloneComposeListX;
    }

    public float[] getComposeListY() {
        float[] cloneComposeListY = new float[composeListY.length];
        for (int i = 0; i < cloneComposeListY.length; i++) {
            cloneComposeListY[i] = composeListY[i] + this.y;
        }
        return cloneComposeListY;
    }

    public boolean isCommonFlag() {
        return commonFlag;
    }

    public void setCommonFlag(boolean commonFlag) {
        this.commonFlag = commonFlag;
    }
}
