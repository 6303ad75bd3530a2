/*
 * Holds one object's fixed template: base size, a float named part, an image resource, and outline
 * points as fractions of width and height. TYTObjLayoutModel scales those fractions to pixels. The
 * arrays are stored and returned by reference, so a caller that changes them changes the shared
 * template.
 */
package ty.tyteam87.flapstork.model;

public class TYTObjModel {
    private int width;
    private int height;
    private float part;
    private float[] composeListX;
    private float[] composeListY;
    private int drawable;

    public TYTObjModel(int width, int height, float part, int drawable, float[] composeListX, float[] composeListY) {
        this.width = width;
        this.height = height;
        this.part = part;
        this.drawable = drawable;
        this.composeListX = composeListX;
        this.composeListY = composeListY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getPart() {
        return part;
    }

    public float[] getComposeListX() {
        return composeListX;
    }

    public float[] getComposeListY() {
        return composeListY;
    }

    public int getDrawable() {
        return drawable;
    }
}
