/*
 * A GPUImage filter that scatters pixels for a frosted blur: each output pixel reads the input at
 * a pseudo-random offset of up to radius pixels per axis. The offset depends only on the pixel
 * position, so the pattern is the same in every frame. realWH follows the output size and ratio
 * scales the radius; locations are found in onInit and the values are uploaded in onInitialized.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class NoiseBlurFilter extends GPUImageFilter {

    private int realWHLocation;
    private PointF point;
    private float ratio;
    private int ratioLocation;
    public void updatePoint(boolean sss, boolean ssssi, double sss1, PointF point) {
        this.point = point;
        setPoint(realWHLocation, point);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Keeps realWH equal to the output size, so offsets are measured in output pixels.
        updatePoint(true, true, 584, new PointF(width, height));
    }
    public NoiseBlurFilter(float width, float height, float ratio) {
        // radius is about 126.2 × ratio pixels, since 25 × sin(1) × 6 ≈ 126.2. Noise in [0, 1)
        // maps the offset into [-radius, radius), and samples past an edge follow the texture's
        // wrap mode.
        super(NO_FILTER_VERTEX_SHADER,"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +

                "uniform sampler2D inputImageTexture;\n" +

                "varying highp vec2 textureCoordinate;\n" +
                "uniform highp vec2 realWH;\n" +
                "uniform highp float ratio;//模糊半径\n" +

                "\n" +
                "vec2 hash(vec2 p)\n" +
                "{\n" +
                "    p=vec2(dot(p, vec2(127.1, 311.7)), dot(p, vec2(269.5, 183.3)));\n" +
                "    return fract(sin(p)*18.5453123);\n" +
                "}\n" +
                "\n" +
                "\n" +
                "float noise(vec2 co) {\n" +
                "    vec2 seed = vec2(sin(co.x), cos(co.y));\n" +
                "\n" +
                "    //返回一个假随机数  0.x\n" +
                "    return fract(sin(dot(seed ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    float radius = abs(25.0 * sin(1.0))*ratio*6.0;\n" +
                "    vec2 posReal = vec2(textureCoordinate.x*realWH.x,textureCoordinate.y*realWH.y);\n" +
                "    vec2 offset = -radius + vec2(noise(posReal.xy), noise(posReal.yx)) * radius * 2.0;\n" +
                "\n" +
                "    vec2 uv = (posReal.xy + offset);\n" +
                "    uv = vec2(uv.x/realWH.x,uv.y/realWH.y);\n" +
                "    gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                "}\n" +
                "\n" +
                "");

        this.ratio = ratio;
        // Initial realWH, used until the output size is first known.
        point = new PointF(width, height);
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRatio(ratio);
        updatePoint(true, true, 584, point);
    }

    /**
     * A ratio of 0 leaves the image unchanged; 0.1 gives a radius of about 12.6 pixels.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, this.ratio);
    }
}
