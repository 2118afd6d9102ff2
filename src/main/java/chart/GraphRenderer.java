/*
 * Draws up to three parsed equations as curves on a SurfaceHolder's canvas, along with a grid,
 * axis labels and an optional cursor readout. All three Functions read x from one shared
 * FunctionParser, so each evaluation must follow a setValue on it. The ViewTransform and the pixel
 * size exist only after resize, which builds the transform and draws. moveCursor, pan, zoomCenter
 * and zoomAt all depend on that transform. Each redraw paints the whole frame: a white background,
 * the grid, each parsed series in its own colour, and then the cursor info when showMarker is set.
 */
package chart;

import expression.Function;
import expression.FunctionParser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import app.resources2.StringIds;
import calc.equation.EquationFormatter;
import com.pelritra.ExpressionEngine;
import settings.AppSettings;

public class GraphRenderer {
    /**
     * Converts between pixel coordinates and graph units. It is null until resize calls
     * initViewport.
     */
    private ViewTransform viewport;
    private Context context;
    /**
     * A series is null when its source failed to parse; the matching has flag records this.
     */
    private Function seriesA;
    private Function seriesB;
    private Function seriesC;
    private SurfaceHolder holder;
    private Paint markerPaint, curvePaint, labelPaint, axisPaint, gridPaint, textPaint;
    /**
     * The view size in pixels. It stays -1 until resize runs, which keeps isReady false and makes
     * every redraw do nothing.
     */
    private int width = -1, height = -1;
    /**
     * initialZoom is the label step handed to ViewTransform.reset. centerX is the cursor's graph
     * x: moveCursor sets it, and it is 0 before that. targetX and targetY are the graph point that
     * initViewport centres.
     */
    private double initialZoom, centerX, targetX;
    private double targetY;
    private boolean hasSeriesA;
    private boolean hasSeriesB;
    private boolean hasSeriesC;
    private boolean showMarker = false;

    /**
     * The shared variable holder: one setValue call sets x for every Function that the engine it
     * is registered with has parsed.
     */
    private FunctionParser equationParser;
    /**
     * Reused by drawSeries, which resets it before each series.
     */
    private Path curvePath;
    private DecimalFormat smallFormat, largeFormat;

    public GraphRenderer(SurfaceHolder holder, String equationSourceA, String equationSourceB, String equationSourceC,
                         double zoom, double centerX,
                         double centerY, Context context) {
        this.context = context;
        this.holder = holder;
        this.initialZoom = zoom;
        this.targetX = centerX;
        this.targetY = centerY;

        // Paints, parsed series and formats are ready after the constructor, but drawing waits for
        // resize because the viewport and the size are still unknown.
        initPaints();
        parseSeries(equationSourceA, equationSourceB, equationSourceC);
        initFormats();
        initPath();
    }

    /**
     * Walks from min toward max in steps of a hundredth of a pixel, measured in graph x units. It
     * returns the pixel y of the last step that is still strictly on screen, or -1 if the very
     * first step is already off screen. minAsEdge set to true steps down in x; false steps up. The
     * walk also stops within one step of max, so across one pixel column it takes about 100 steps.
     */
    private float findEdge(double min, double max, Function func, boolean minAsEdge) {
        double e = viewport.getScaleX() * 0.01;
        float result = -1;
        while (true) {
            min = minAsEdge ? min - e : min + e;
            float val = evaluateY(min, func);
            if (isInRange(val) && Math.abs(min - max) > e) {
                result = val;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the pixel row of func at graph x, or -1 when evaluation throws or gives NaN.
     * isInRange never accepts -1, so callers treat -1 as "no point".
     */
    private float evaluateY(double x, Function func) {
        equationParser.setValue(x);
        double result = Double.NaN;
        try {
            result = func.evaluate();
        } catch (Exception ignored) {
        }
        if (!Double.isNaN(result)) {
            result = viewport.toDataY(result);
        } else {
            return -1;
        }
        return (float) result;
    }

    private void drawContent(Canvas canvas) {
        /* canvas 위에 그래프 Draw */
        canvas.drawColor(Color.WHITE);

        // The grid is spaced by the label step, so grid lines and label values line up.
        double labelStep = viewport.getLabelStep();
        //Grid 그리기
        drawGrid(canvas, labelStep);
        //정의된(Draw할) equation 갯수(hasSeries)에 따른 Function Graph point 그리기
        if (hasSeriesA) {
            // All series share curvePaint, so each one's colour is set just before it is drawn.
            curvePaint.setColor(Color.parseColor("#8B0000"));
            drawSeries(canvas, seriesA, curvePaint);
        }
        if (hasSeriesB) {
            curvePaint.setColor(Color.parseColor("#000080"));
            drawSeries(canvas, seriesB, curvePaint);
        }
        if (hasSeriesC) {
            curvePaint.setColor(Color.parseColor("#008000"));
            drawSeries(canvas, seriesC, curvePaint);
        }
        //특정 지점들 Value 및 Point Marker Draw
        if (showMarker) {
            drawCursorInfo(canvas, labelStep);
        }
    }


    /**
     * Samples func at every pixel column and joins neighbouring on-screen samples with one-pixel
     * segments. Where the curve enters or leaves the screen between two columns, findEdge refines
     * the crossing so the line reaches the edge instead of stopping a column short. Off-screen or
     * undefined samples break the path, so gaps and asymptotes are not bridged.
     */
    private void drawSeries(Canvas canvas, Function func, Paint paint) {
        /*정의된 함수들 point 그리기 함수*/
        // Path element 초기화
        curvePath.reset();
        // 이전 point의 y 좌표(pixel), 없으면 -1
        float lastY = -1;
        // View Width(pixel) 기반 x-axis Search
        for (int x = 0, q = width; x < q; x++) {
            // Device Pixel Unit을 ExpressionGrid x-unit으로 변경
            double dataX = viewport.toScreenX(x);  //equation x : dataX
            //기존 equation이 정의되어 있다면 그 값 기반 x, y를 Device Pixel 기준으로 변환된 Y 좌표값 가져옴.
            float y = evaluateY(dataX, func); //화면에 그려진 그래프의 한 지점.
            boolean inRange = isInRange(y);
            // 이전 x pixel을 Grid Unit Value로 변환
            double lastX = viewport.toScreenX(x - 1);
            if (inRange) {
                // Entering the screen: the previous column was off screen, so the code searches
                // back from this x toward the previous column and uses the last on-screen y it
                // finds as the segment start.
                if (lastY == -1 && x > 0) {
                    lastY = findEdge(dataX, lastX, func, true);
                }
            } else if (lastY != -1 && x < width - 1) {
                y = findEdge(lastX, dataX, func, false);
            }
            // A segment is drawn only when both of its ends are real points.
            if (y != -1 && lastY != -1) {
                curvePath.moveTo(x - 1, lastY);
                curvePath.lineTo(x, y);
            }
            // Stores the raw sample, not the refined edge. An exit column therefore leaves lastY
            // at -1, and the next on-screen column starts a new piece.
            lastY = inRange ? y : -1;
        }
        canvas.drawPath(curvePath, paint);
    }

    /**
     * gridStep is in graph units. Vertical lines start at the first multiple of gridStep at or
     * right of the left edge. For example, step 0.5 with a left edge of -1.3 gives ceil(-2.6) =
     * -2, so the first line is at -1.0. A value within 0.0001 of zero is drawn as the thicker axis
     * line with no label.
     */
    private void drawGrid(Canvas canvas, double gridStep) {
        /* Zoom Value에 따른 Grid들 Draw */
        float y;
        double screenX, screenY;
        labelPaint.setTextAlign(Paint.Align.CENTER);
        screenX = Math.ceil(viewport.toScreenX(0) / gridStep) * gridStep;
        for (double q = viewport.toScreenX(width); screenX < q; screenX += gridStep) {
            float x = viewport.toDataX(screenX);
            if (Math.abs(screenX) > 0.0001) {
                //x (DataUnit)
                canvas.drawLine(x, 0, x, height, gridPaint);
                // x labels are centred on their line, 24 px below the row of the x axis.
                canvas.drawText(formatValue(screenX), x, (float) (viewport.toDataY(0) + 24.0), labelPaint);
            } else {
                // y-axis
                canvas.drawLine(x, 0, x, height, axisPaint);
            }
        }
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        // Pixel row height is the bottom edge and graph y grows upward, so this loop runs from the
        // bottom value up to the top value.
        screenY = Math.ceil(viewport.toScreenY(height) / gridStep) * gridStep;
        for (double q = viewport.toScreenY(0); screenY < q; screenY += gridStep) {
            y = viewport.toDataY(screenY);
            if (Math.abs(screenY) > 0.0001) {
                //y (ScreenPixel)
                canvas.drawLine(0, y, width, y, gridPaint);
                // y labels are right-aligned 7 px left of the y axis column.
                canvas.drawText(formatValue(screenY), (float) (viewport.toDataX(0) - 7.0), y, labelPaint);
            } else {
                // x-axis
                canvas.drawLine(0, y, width, y, axisPaint);
            }
        }
    }

    /**
     * True only when both values are defined and their gap is below both epsilon and distance.
     * drawCursorInfo passes its best gap so far as distance, so each new match must be closer than
     * the one before.
     */
    private static boolean isClose(double first, double second, double epsilon, double distance) {
        boolean result = false;
        if (!Double.isNaN(first) && !Double.isNaN(second)) {
            double r = first - second;
            result = Math.abs(r) < epsilon && Math.abs(r) < distance;
        }
        return result;
    }
    // y 값이 다른 series 값과 threshold 내에 있으면 강조 색으로 Marker를 Draw한다.
    private boolean drawPointMarker(Canvas canvas, float x, double y,
                                    double otherA, double otherB,
                                    double threshold) {
        // Uses the highlight colour when y is within threshold of either other series (NaN values
        // are ignored) and the default colour otherwise. The circle is drawn only when y is
        // defined.
        boolean isMarker = false;

        if ((!Double.isNaN(otherA) && Math.abs(y - otherA) < threshold) ||
                (!Double.isNaN(otherB) && Math.abs(y - otherB) < threshold)) {
            markerPaint.setColor(Color.parseColor("#00FFCC"));
            isMarker = true;
        } else {
            markerPaint.setColor(Color.parseColor("#000080"));
        }
        if (!Double.isNaN(y)) {
            canvas.drawCircle(x, (float) viewport.toDataY(y), 6, markerPaint);
        }
        return isMarker;
    }

    /**
     * Text information draw method
     * @param offset : line per space
     */
    private void drawLabel(Canvas canvas, double value, String color, String name, String marker, int height, float offset) {
        // The baseline is height minus offset times (ascent + descent). ascent is negative, so
        // each unit of offset moves the line down by about one text height; for example, offset
        // 3.2 places it 3.2 lines below the row given by height.
        textPaint.setColor(Color.parseColor(color));

        try {
            canvas.drawText(name + formatFixed(value, 3) + marker, 10,
                    height - offset * (textPaint.ascent() + textPaint.descent()),
                    textPaint);
            //input만큼 format 이후 sub decimal part를 자름
        } catch (Exception e) {
            // If formatting the value throws, the line shows the error text in place of the
            // number.
            canvas.drawText(name + context.getString(StringIds.valueErrorText), 10,
                    height - offset * (textPaint.ascent() + textPaint.descent()),
                    textPaint);
        }
    }

    /**
     * Series Equation에 따른 Cursor Information Draw
     */
    private void drawCursorInfo(Canvas canvas, double labelStep) {
        // Searches a window around the cursor for a point worth showing. By default the window is
        // centerX ± 0.5 with step 0.00005, which is 20,000 samples. When labelStep is below 4, the
        // window narrows to ± labelStep/8 with step labelStep/20000, about 5,000 samples; for
        // example, labelStep 2 gives ± 0.25 in steps of 0.0001.
        double nearest = centerX;
        double startX = centerX - 0.5;
        double endX = centerX + 0.5;
        double step = 0.00005;

        if (labelStep < 4.0) {
            // label step이 작으면 cursor 주변의 좁은 범위만 탐색
            startX = centerX - labelStep / 8.0;
            endX = centerX + labelStep / 8.0;
            step = labelStep / 20000.0;
        }
        // 탐색 범위 내에서 series 간 교점 또는 0에 가까운 지점으로 Cursor Position 계산
        boolean isMarker = false;
        double minDif = 1.0e20;
        for (double x = startX; x <= endX; x += step) {
            // Sets x once for all three series before they are evaluated.
            equationParser.setValue(x);
            double valueA = evaluateIfEnabled(hasSeriesA, seriesA);
            double valueB = evaluateIfEnabled(hasSeriesB, seriesB);
            double valueC = evaluateIfEnabled(hasSeriesC, seriesC);
            // Until an intersection is found, the cursor moves to the last sampled x where any
            // series is within 0.0001 of zero. After an intersection is found, roots no longer
            // move it.
            if (!isMarker) {
                nearest = chooseIfClose(nearest, valueA, valueB, valueC, x, 0.0001);
            }
            // 두 series 값이 서로 가장 근접한 지점을 찾는다.
            if (isClose(valueA, valueB, 0.0001, minDif)) {
                isMarker = true;
                // minDif shrinks to this gap, so only a pair that is closer can take over nearest
                // later. Each sample checks one pair, in the order A-B, A-C, B-C.
                minDif = Math.abs(valueA - valueB);
                nearest = x;
            } else if (isClose(valueA, valueC, 0.0001, minDif)) {
                isMarker = true;
                minDif = Math.abs(valueA - valueC);
                nearest = x;
            } else if (isClose(valueB, valueC, 0.0001, minDif)) {
                isMarker = true;
                minDif = Math.abs(valueB - valueC);
                nearest = x;
            }
        }

        // When there is no intersection, a cursor within 0.001 of zero is shown as exactly 0.
        if (!isMarker && Math.abs(nearest) <= 0.001) {
            nearest = 0;
        }
        // Evaluates all series again at the chosen x, for the markers and the readout.
        equationParser.setValue(nearest);
        double valueA = evaluateIfEnabled(hasSeriesA, seriesA);
        double valueB = evaluateIfEnabled(hasSeriesB, seriesB);
        double valueC = evaluateIfEnabled(hasSeriesC, seriesC);
        // Marker 존재 여부에 따라 marker 문자열 := "" or intersectionMark
        float x = (float) viewport.toDataX(nearest);
        String markerInsertA = "";
        String markerInsertB = "";
        String markerInsertP = "";
        // Each defined series gets a circle. Its label gets the intersection mark when its value
        // is within 0.0001 of another series.
        if (!Double.isNaN(valueA) && drawPointMarker(canvas, x, valueA, valueB, valueC, 0.0001)) {
            markerInsertA = context.getString(StringIds.intersectionMark);
        }
        if (!Double.isNaN(valueB) && drawPointMarker(canvas, x, valueB, valueA, valueC, 0.0001)) {
            markerInsertB = context.getString(StringIds.intersectionMark);
        }
        if (!Double.isNaN(valueC) && drawPointMarker(canvas, x, valueC, valueA, valueB, 0.0001)) {
            markerInsertP = context.getString(StringIds.intersectionMark);
        }

        // Text layout: the title baseline is at y 20, the x readout sits 1.6 lines lower, and each
        // defined series then gets its own 1.6-line slot in A, B, C order.
        textPaint.setColor(Color.BLACK);
        //title
        canvas.drawText(context.getString(StringIds.cursorTitle), 10,20,textPaint);
        //Cursor x Position
        canvas.drawText(context.getString(StringIds.cursorXPrefix) + formatFixed(nearest, 4), 10,
                20 - 1.6F * (textPaint.ascent() + textPaint.descent()),
                textPaint);

        // offset holds the slot of the last line drawn. It advances before A and before B; C is
        // drawn one slot past it without updating offset.
        float offset = 1.6f;
        if (!Double.isNaN(valueA)) {
            offset += 1.6F;
            drawLabel(canvas, valueA, "#8B0000",
                    context.getString(StringIds.seriesAPrefix),
                    markerInsertA, 20, offset);
        }
        if (!Double.isNaN(valueB)) {
            offset += 1.6F;
            drawLabel(canvas, valueB, "#000080", context.getString(StringIds.seriesBPrefix),
                    markerInsertB, 20, offset);
        }
        if (!Double.isNaN(valueC)) {
            drawLabel(canvas, valueC, "#008000", context.getString(StringIds.seriesCPrefix),
                    markerInsertP, 20, offset + 1.6F);
        }
    }

    // label step에 따라 축 label 값을 정형화하여 반환한다.
    private String formatValue(double value) {
        // The number of decimals follows the label step. Below 0.01 gives 3, below 0.1 gives 2,
        // and below 1 gives 1; for example, step 0.05 prints 0.25 as 0.25, while step 0.5 prints
        // it as 0.3. Steps below 1000 use the integer format, and larger steps use the compact
        // scientific one.
        double step = viewport.getLabelStep();
        String result;
        if (step < 0.01) {
            result = formatFixed(value, 3);
        } else if (step < 0.1) {
            result = formatFixed(value, 2);
        } else if (step < 1.0) {
            result = formatFixed(value, 1);
        } else if (step < 1000) {
            result = smallFormat.format(value);
            result = AppSettings.getInstance().formatNumber(result);
        } else {
            result = largeFormat.format(value);
            result = AppSettings.getInstance().formatNumber(result);
        }
        return result;
    }

    /**
     * Returns NaN when the series is disabled or its evaluation throws, so callers only need to
     * test for NaN. x must already be set on equationParser.
     */
    private static double evaluateIfEnabled(boolean active, Function func) {
        double value = Double.NaN;
        if (active) {
            try {
                value = func.evaluate();
            } catch (Exception ignored) {

            }
        }
        return value;
    }

    /**
     * Returns x when any defined value is within epsilon of zero; otherwise returns now unchanged.
     */
    private static double chooseIfClose(double now, double valueA, double valueB,
                                        double valueC, double x, double epsilon) {
        boolean condA = !Double.isNaN(valueA) && Math.abs(valueA) <= epsilon;
        boolean condB = !Double.isNaN(valueB) && Math.abs(valueB) <= epsilon;
        boolean condC = !Double.isNaN(valueC) && Math.abs(valueC) <= epsilon;
        if (condA || condB || condC) {
            now = x;
        }
        return now;
    }

    /**
     * Rounds the exact BigDecimal value half-up to the given decimals, then passes it through
     * float to AppSettings formatNumber; for example, 1.23456 with 3 decimals gives 1.235.
     */
    private String formatFixed(double d, int decimals) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return AppSettings.getInstance().formatNumber(String.valueOf(bd.floatValue()));
    }

    /**
     * The variable name comes from a string resource, so equations must use that name. An equation
     * whose parse throws becomes null, and its series is disabled.
     */
    private void parseSeries(String eq1, String eq2, String eq3) {
        //Equation Parser Init
        equationParser = FunctionParser.create(context.getString(StringIds.variableName));
        ExpressionEngine engine = new ExpressionEngine();
        engine.register(equationParser);

        this.seriesA = parseOrNull(engine, eq1);
        this.hasSeriesA = (this.seriesA != null);

        this.seriesB = parseOrNull(engine, eq2);
        this.hasSeriesB = (this.seriesB != null);

        this.seriesC = parseOrNull(engine, eq3);
        this.hasSeriesC = (this.seriesC != null);

    }

    /**
     * Text sizes and stroke widths are in pixels. curvePaint draws strokes only, so paths are
     * never filled, and its colour is set per series in drawContent.
     */
    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(24);
        labelPaint.setTypeface(Typeface.MONOSPACE);
        labelPaint.setStrokeWidth(4);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStrokeWidth(5);
        axisPaint.setColor(Color.BLACK);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(Color.parseColor("#555555"));

        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(4);
        curvePaint.setStyle(Paint.Style.STROKE);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeWidth(6);
        markerPaint.setColor(Color.parseColor("#00FFCC"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(26);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setStrokeWidth(4);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void initPath() {
        curvePath = new Path();
    }

    private void initFormats() {
        smallFormat = EquationFormatter.integerFormat();
        largeFormat = EquationFormatter.compactScientificFormat();
    }

    private boolean isReady() {
        return height > 0 && width > 0;
    }

    /**
     * Strictly inside the view: rows 0 and height, and the -1 no-point value, all count as off
     * screen.
     */
    private boolean isInRange(float y) {
        return y > 0 && y < height;
    }

    /**
     * Any exception from the engine becomes null.
     */
    private static Function parseOrNull(ExpressionEngine engine, String equation) {
        Function func;
        try {
            func = engine.parse(equation);
        } catch (Exception ignored) {
            func = null;
        }
        return func;
    }

    /**
     * x is a pixel column. It is stored as a graph x, so the cursor stays on the same graph point
     * after a pan or zoom.
     */
    public void moveCursor(double x) {
        centerX = viewport.toScreenX(x);
        redraw();
    }

    /**
     * dx and dy are in pixels; ViewTransform converts them using the current scale.
     */
    public void pan(double dx, double dy) {
        /* GraphView 이동 */
        viewport.pan(dx, dy);
        redraw();
    }

    public void redraw() {
        /* 캔버스를 다시 그리기 */
        if (isReady()) {
            // lockCanvas returns null when the surface is not available, and the frame is then
            // skipped. unlockCanvasAndPost shows the finished frame.
            Canvas canvas = holder.lockCanvas(null);
            if (canvas != null) {
                drawContent(canvas);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void initViewport() {
        /* ViewPort를 초기화하고 target 좌표가 화면 중앙에 오도록 이동한다. */
        viewport = new ViewTransform(width, height);
        // initialZoom is passed as the label step, with the zoom anchored at the bottom-left pixel
        // (0, height).
        viewport.reset(initialZoom, 0, height);
        // Pans so the pixel of (targetX, targetY) lands at the view centre. width / 2 and height /
        // 2 are integer divisions.
        double dx = width / 2 - viewport.toDataX(targetX);
        double dy = height / 2 - viewport.toDataY(targetY);
        viewport.pan(dx, dy);
        redraw();
    }

    public void zoomCenter(double factor) {
        /* GraphView 줌 increase/decrease */
        zoomAt(factor, width / 2.0, height / 2.0);
        redraw();
    }

    public void zoomAt(double factor, double cx, double cy) {
        viewport.zoom(factor, cx, cy);
        redraw();
    }

    public void resize(int w, int h) {
        /* 화면 사이즈 지정 */
        this.width = w;
        this.height = h;
        initViewport();
        redraw();
    }

    public void setShowMarker(boolean show) {
        showMarker = show;
        redraw();
    }
}
