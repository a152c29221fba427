/*
 * Pixelates the image with a GPUImage filter whose fragment shader snaps each pixel to the corner
 * of a square block and samples the texture there. onInit finds the uniform locations, and
 * onInitialized then pushes the stored ratio and size. onOutputSizeChanged replaces the size with
 * the output dimensions.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class MosaicFilter extends GPUImageFilter {
    private int ratioLocation;
    private float ratio;

    private PointF realSize;
    private int realWHLocation;

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, this.ratio);
    }

    /**
     * Only stores ratio and size; they reach the shader when onInitialized runs.
     */
    public MosaicFilter(float width, float height, float ratio) {
        // The block side is ratio times the longer edge. At 1080x1920 with ratio 0.05, that is 96
        // px. A pixel at x = 200 gives floor(200/96)*96 = 192, so pixels 192 to 287 all show the
        // colour sampled at 192. Because the side is taken from the longer edge, blocks stay
        // square on non-square images.
        super(NO_FILTER_VERTEX_SHADER,
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n" +
                        "#else \n" +
                        "   precision mediump float;\n" +
                        "#endif \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform highp vec2 realWH;\n" +
                        "uniform highp float ratio;//模糊半径\n" +
                        "\n" +
                        "\n" +
                        "void main(void)\n" +
                        "{\n" +
                        "    vec4 color;\n" +
                        "    float maxLength = max(realWH.x, realWH.y);\n" +
                        "    vec2 mosaicSize = vec2(maxLength*ratio, maxLength*ratio);\n" +
                        "\n" +
                        "    vec2 xy = vec2(textureCoordinate.x * realWH.x, textureCoordinate.y * realWH.y);\n" +
                        "\n" +
                        "    vec2 xyMosaic = vec2(floor(xy.x / mosaicSize.x) * mosaicSize.x, floor(xy.y / mosaicSize.y) * mosaicSize.y);\n" +
                        "\n" +
                        "\n" +
                        "    vec2 uvMosaic = vec2(xyMosaic.x / realWH.x, xyMosaic.y / realWH.y);\n" +
                        "    color = texture2D(inputImageTexture, uvMosaic);\n" +
                        "\n" +
                        "    gl_FragColor = color;\n" +
                        "}");

        this.ratio = ratio;
        realSize = new PointF(width, height);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRatio(ratio);
        setRealSize(true, true, 584.0, realSize);
    }

    /**
     * Only srcSize is used; the flags and scale are ignored. The value becomes realWH, which sets
     * both the block side and the pixel grid.
     */
    public void setRealSize(boolean needScaledW, boolean needScaledH, double scale, PointF srcSize) {
        realSize = srcSize;
        setPoint(realWHLocation, srcSize);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setRealSize(true, true, 584.0, new PointF(width, height));
    }

}
