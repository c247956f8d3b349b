// Stand-in for the crop library (not served by any registry): written for this project from its callers.
package graphics.effect.core.crop;

/** A crop ratio entry; aspect 0:0 means free cropping. */
public class CropRatioModel {
    private final String name;
    private final int aspectX, aspectY;

    public CropRatioModel(String name, int aspectX, int aspectY) {
        this.name = name;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public String getName() { return name; }
    public boolean isFixedRatio() { return aspectX > 0 && aspectY > 0; }
    public int getAspectX() { return aspectX; }
    public int getAspectY() { return aspectY; }
}
