/*
 * A GPUImage filter for sharp magnification: each output pixel samples the texel grid of size
 * realWH and blends neighbours only across the screen-space width of a texel edge, so enlarged
 * pixels keep hard but anti-aliased edges. The constructor stores the grid size and ratio, onInit
 * looks up the uniform locations, and onInitialized uploads the stored values. updatePoint and
 * setRatio change them later.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class MagnifyFilter extends GPUImageFilter {

    private int realWHLocation;
    private PointF point;
    private float ratio;
    private int ratioLocation;
    /**
     * point.x and point.y are the texel grid size in pixels and must be nonzero, since the shader
     * divides by them.
     */
    public void updatePoint(boolean ffs, boolean fs, double ds, PointF point) {
        this.point = point;
        setPoint(realWHLocation, point);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    public MagnifyFilter(float width, float height, float ratio) {
        // The extension line comes first because fwidth needs it on OpenGL ES 2.0. In magnify,
        // with realWH.x 100 and 4× enlargement, fwidth is 0.25 texel. At uv 50.5 the ramp
        // saturates to 1, giving (1+50-0.5)/100 = 0.505, the centre of texel 50. At uv 50.1 it
        // gives 0.4 and 49.9/100, which under linear filtering blends texels 49 and 50 at 60/40.
        super(NO_FILTER_VERTEX_SHADER,"#extension GL_OES_standard_derivatives:enable\n" +
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +

                "uniform sampler2D inputImageTexture;\n" +

                "varying highp vec2 textureCoordinate;\n" +
                "uniform highp vec2 realWH;\n" +
                "uniform highp float ratio;\n" +

                "vec4 AntiAliasPointSampleTexture_Linear(vec2 uv, vec2 texsize) {\n" +
                "    vec2 w=fwidth(uv);\n" +
                "    return texture2D(inputImageTexture, (floor(uv)+0.5 + clamp((fract(uv)-0.5+w)/w, 0., 1.)) / texsize, 0.0);\n" +
                "}\n" +
                "\n" +

                "vec4 AntiAliasPointSampleTexture_ModifiedFractal(vec2 uv, vec2 texsize) {\n" +
                "    uv.xy -= 0.5;\n" +
                "    vec2 w=fwidth(uv);\n" +
                "    return texture2D(inputImageTexture, (floor(uv)+0.5+min(fract(uv)/min(w, 1.0), 1.0)) / texsize, -99999.0);\n" +
                "}\n" +
                "\n" +

                "vec2 saturate(vec2 x)\n" +
                "{\n" +
                "    return clamp(x, 0.0, 1.0);\n" +
                "}\n" +
                "\n" +

                "vec2 magnify(vec2 uv)\n" +
                "{\n" +
                "    uv *= realWH.xy;\n" +
                "    return (saturate(fract(uv) / saturate(fwidth(uv))) + floor(uv) - 0.5) / realWH.xy;\n" +
                "}\n" +
                "\n" +

                "vec2 quantize(vec2 uv)\n" +
                "{\n" +
                "    return (floor(uv * realWH.xy) + 0.5) / realWH.xy;\n" +
                "}\n" +
                "\n" +
                "\n" +


                "void main (void){\n" +
                "\n" +

                    "    vec2 realWH1 = realWH;\n" +
                    "\n" +

                    "    float x = textureCoordinate.x*realWH1.x;\n" +
                    "    float y = textureCoordinate.y*realWH1.y;\n" +
                    "\n" +

                    "    vec2 realPos = vec2(x, y);\n" +
                    "    highp vec4  color;\n" +
                    "\n" +

                   "           vec2 resultXY = magnify(textureCoordinate.xy);\n" +

                   "           color =  texture2D(inputImageTexture, resultXY);\n" +
                    "    gl_FragColor = color;\n" +
                    "\n" +

                 "}");


        // Kept until onInitialized uploads them, since the uniform locations only come from
        // onInit.
        this.ratio = ratio;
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

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, this.ratio);
    }
}
