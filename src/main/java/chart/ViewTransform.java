package chart;

import java.math.BigDecimal;

/**
 * Maps data coordinates to pixels as pixel = (data - offset) / scale; scaleY starts at -1 so y
 * grows upward from the bottom edge.
 */
public class ViewTransform {

    private double offsetX = 0, offsetY, scaleX = 1, scaleY;
    private int width, height;
    private double gridStep;
    private double labelStep;

    /**
     * View Size를 저장한다. (Device Pixel)
     * @param w view width
     * @param h view height
     */
    public ViewTransform(int w, int h) {
        this.width = w;
        this.height = h;
        // Offset h with scale -1 maps data y 0 to the bottom pixel row.
        offsetY = h;
        scaleY = -1;
    }

    private void updateSteps() {
        // gridStep is kept between min(w,h)/10 and min(w,h)/6; outside that band it snaps back to
        // min(w,h)/8 and the label step is recomputed.
        if (gridStep < getCoarseStep() || gridStep > getFineStep()) {
            gridStep = getMediumStep();
            labelStep = roundNice(gridStep * scaleX);
        }
    }

    private float getFineStep() {
        return Math.min(width, height) / 6f;
    }

    private float getMediumStep() {
        return Math.min(width, height) / 8f;
    }

    private float getCoarseStep() {
        return Math.min(width, height) / 10f;
    }

    private float roundTo(double value, int decimals) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Rounds to one significant-ish figure within power bands, e.g. 23456 rounds to 2.3456e5 → 0
     * in the 1e5 band? No: 23456 falls in 1e3 band giving 23000.
     */
    private double roundNice(double value) {
        if (value >= 1e9) {
            return roundTo((value / 1e9), 0) * 1e9;
        } else if (value >= 1e7) {
            return roundTo((value / 1e7), 0) * 1e7;
        } else if (value >= 1e5) {
            return roundTo((value / 1e5), 0) * 1e5;
        } else if (value >= 1e3) {
            return roundTo((value / 1e3), 0) * 1e3;
        } else if (value > 1) {
            return roundTo(value,0);
        } else if (value >= 0.1) {
            return roundTo(value,1);
        }
        else {
            return roundTo(value,2);
        }
    }

    /**
     * view pixel 기반 x 좌표를 x-axis Unit 좌표로 변환한다.
     * @param dataX x 좌표 (pixel)
     * @return x-axis unit
     */
    public double toScreenX(double dataX) {
        return offsetX + scaleX * dataX;
    }

    /**
     * view pixel 기반 y 좌표를 y-axis Unit 좌표로 변환한다.
     * @param dataY y 좌표 (pixel)
     * @return y-axis unit
     */
    public double toScreenY(double dataY) {
        return offsetY + scaleY * dataY;
    }

    /**
     * gridStep에 따라 결정된 labelStep을 반환한다.
     * @return label step
     */
    public double getLabelStep() {
        return labelStep;
    }

    /**
     * pixel 당 x-axis Unit 값을 반환한다.
     * @return x-axis Unit / pixel
     */
    public double getScaleX() {
        return scaleX;
    }

    /**
     * (cx, cy) pixel 좌표를 기준으로 Zoom In / Out 한다.
     * @param scale : zoom 배율
     * @param cx : 기준 x 좌표 (pixel)
     * @param cy : 기준 y 좌표 (pixel)
     */
    public void zoom(double scale, double cx, double cy) {
        // Adjusting offset first keeps the pixel (cx, cy) showing the same data point across the
        // zoom.
        offsetX += cx * scaleX * (1 - scale);
        offsetY += cy * scaleY * (1 - scale); 

        scaleX *= scale;
        scaleY *= scale;

        // Grid step in pixels shrinks as units per pixel grow, so it is divided by the same
        // factor.
        gridStep /= scale;
        updateSteps();
    }

    /**
     * labelStep을 지정하고 그에 맞는 scale로 (cx, cy)를 기준으로 zoom 한다.
     */
    public void reset(double step, double cx, double cy){
        labelStep = step;
        gridStep = getMediumStep();
        // Chooses scale so that gridStep pixels cover exactly step units, e.g. step 2 with
        // gridStep 100 px gives 0.02 units per pixel.
        double scale = (step/gridStep)*(1/1d)/scaleX;
        zoom(scale, cx, cy);
        labelStep = step;
        gridStep = getMediumStep();
    }

    /**
     * x-axis Unit 좌표를 view pixel 기반 x 좌표로 변환
     * @param screenX x-axis unit
     * @return pixel
     */
    public float toDataX(double screenX) {
        return (float) ((screenX - offsetX) / scaleX);
    }

    /**
     * y-axis Unit 좌표를 view pixel 기반 y 좌표로 변환
     * @param screenY y-axis unit
     * @return pixel
     */
    public float toDataY(double screenY) {
        return (float) ((screenY - offsetY) / scaleY);
    }

    /**
     * view의 내용을 dx, dy pixel만큼 이동(pan)시킨다.
     * @param dx x-axis 이동량 (pixel)
     * @param dy y-axis 이동량 (pixel)
     */
    public void pan(double dx, double dy) {
        // Dragging content right by dx pixels moves the visible data window left by dx*scaleX
        // units.
        offsetX -= dx * scaleX;
        offsetY -= dy * scaleY;
    }
}
