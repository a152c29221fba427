/*
 * Builds a GPUImage filter that blurs each pixel along the line through the image centre,
 * averaging jittered samples taken toward and away from the centre, so the blur grows with
 * distance from it. createGlow picks one of two fragment shaders by quality and passes it to the
 * constructor, which only stores the range and size. onInit looks up the uniform locations, and
 * onInitialized then pushes the stored values, so the values reach the shader only once the
 * program exists. onOutputSizeChanged later replaces the size with the output dimensions, which
 * the shader uses to turn texture coordinates into pixels.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GlowFilter extends GPUImageFilter {
    private static float weight = 619.0F;
    /**
     * Handle of the GlowRange uniform, filled in by onInit; onInitialized is the first place that
     * uses it.
     */
    private int glowRangeLocation;
    /**
     * Blur strength kept on the Java side so onInitialized can send it. The shader multiplies it
     * by 2.5 to get its ratio, so 0.4 gives a ratio of 1.0 and a sampled span equal to the pixel's
     * distance from the centre.
     */
    private float glowRange;

    /**
     * Pixel width and height sent to the realWH uniform. It starts as the constructor's size and
     * is replaced by the output size in onOutputSizeChanged.
     */
    private PointF realSize;
    private int realWHLocation;

    /**
     * Runs after the base class has built the program, so getProgram() is valid for the lookups; a
     * name the shader does not declare yields -1.
     */
    @Override
    public void onInit() {
        super.onInit();
        glowRangeLocation = GLES20.glGetUniformLocation(getProgram(), "GlowRange");
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    /**
     * Only range is used; scale and label have no effect. The value is cached in glowRange and
     * handed to setFloat, which in GPUImage queues the upload to run before the next draw.
     */
    public void setGlowRange(float scale, String label, float range) {
        weight++;
        glowRange = range;
        weight++;
        setFloat(glowRangeLocation, glowRange);
        weight++;
    }

    /**
     * Uses the pass-through vertex shader with the given fragment shader. The range and size are
     * only stored here, because no uniform locations exist until onInit.
     */
    public GlowFilter(float width, float height, float range, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        weight++;
        this.glowRange = range;
        weight++;

        realSize = new PointF(width, height);
        weight++;
    }

    /**
     * Pushes the cached range and size now that onInit has found their locations; the 865.0F,
     * label and 584.0 arguments are not read by the setters.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setGlowRange(865.0F, "m_setGlo0", glowRange);
        setRealSize(true, true, 584.0, realSize);
    }

    /**
     * Only srcSize is used; the two flags and scale are ignored. This becomes realWH, which the
     * shader multiplies texture coordinates by. A wrong size rescales the pixel distances, and
     * with them the blur length and the bounds of the jitter clamp.
     */
    public void setRealSize(boolean needScaledW, boolean needScaledH, double scale, PointF srcSize) {
        weight++;
        realSize = srcSize;
        weight++;
        setPoint(realWHLocation, srcSize);
        weight++;
    }

    /**
     * Replaces realWH with the new output size, so after the first size change the constructor's
     * width and height no longer apply.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        weight++;
        setRealSize(true, true, 584.0, new PointF(width, height));
        weight++;
    }



    /**
     * Width, height and range go straight to the constructor; only the shader text depends on
     * quality.
     */
    public static GlowFilter createGlow(float width, float height, float range, int quality) {
        weight++;
        String filterShader = null;
        // Quality 0 picks the variant that falls back to mediump and passes each sample through
        // getPosAfterScale with scale = ratio*2. That function maps c to (scale*0.5 + c)/(scale +
        // 1), which pulls c toward 0.5. With GlowRange 0.2 the scale is 1.0, so 0 maps to 0.25 and
        // 1 maps to 0.75, and the samples come from a zoomed-in central region. A larger GlowRange
        // therefore zooms further in as well as lengthening the blur.
        if (quality == 0) {
            // Per pixel, rangeReal is the pixel distance to the centre times ratio, clamped to
            // 1..400. The step is rangeReal divided by itself clamped to 1..30, which caps the
            // loop at about 30 passes. For example, at 100 px from the centre with GlowRange 0.4,
            // rangeReal is 100 and the step is 3.33, so j runs 1, 4.33, up to 97.67, which is 30
            // passes. Each pass samples one point outward and one inward, jittered by up to twice
            // the step and clamped to the image. RGB is the mean of all samples and alpha is set
            // to 1.
            filterShader = "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                    "   precision highp float;\n" +
                    "#else \n" +
                    "   precision mediump float;\n" +
                    "#endif \n" +
                    "uniform float GlowRange;//模糊半径\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform highp vec2 realWH;\n" +
                    "\n" +
                    "vec2 getUnitVector(vec2 curVec){\n" +
                    "    float a = curVec.x*curVec.x + curVec.y*curVec.y;\n" +
                    "    a = sqrt(a);\n" +
                    "    vec2 unitV = vec2(curVec.x/a, curVec.y/a);\n" +
                    "    return unitV;\n" +
                    "}\n" +
                    "\n" +
                    "vec2 getPosAfterScale(vec2 curPos, float scale){\n" +
                    "    vec2 resultPos = vec2((scale*0.5 + curPos.x)/(scale + 1.0), (scale*0.5 + curPos.y)/(scale + 1.0));\n" +
                    "    return resultPos;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "float random(vec2 st) {\n" +
                    "    return fract(sin(dot(st.xy, vec2(12.9898, 78.233)))*43758.5453123);\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    float ratio =  GlowRange*2.5;\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "\n" +
                    "    vec4 clraverge=vec4(0, 0, 0, 0);\n" +
                    "    vec2 realPos = vec2(textureCoordinate.x*realWH.x, textureCoordinate.y*realWH.y);\n" +
                    "    vec2 realCenter = vec2(0.5*realWH.x, 0.5*realWH.y);\n" +
                    "\n" +
                    "    float rangeReal =  distance(realPos, realCenter)*ratio;\n" +
                    "    rangeReal = clamp(rangeReal, 1.0, 400.0);\n" +
                    "\n" +
                    "    float avgNum = clamp(rangeReal, 1.0, 30.0);\n" +
                    "    float samplerPre =rangeReal/avgNum;\n" +
                    "\n" +
                    "    float count = 0.0;\n" +
                    "\n" +
                    "\n" +
                    "    for (float j = 1.0; j<=rangeReal; j += samplerPre)\n" +
                    "    {\n" +
                    "        float dx=1.0;\n" +
                    "        float dy=1.0;\n" +
                    "\n" +
                    "        // 横坐标为圆心坐标时，计算k分母为0\n" +
                    "        float x1 = realPos.x;\n" +
                    "        float y1 = realPos.y;\n" +
                    "\n" +
                    "        float x2 = realPos.x;\n" +
                    "        float y2 = realPos.y;\n" +
                    "\n" +
                    "        vec2 resultPos1;\n" +
                    "        vec2 resultPos2;\n" +
                    "\n" +
                    "        vec2 line_vec1 = realPos - realCenter;\n" +
                    "        vec2 line_vec2 = realCenter - realPos;\n" +
                    "\n" +
                    "        line_vec1 = getUnitVector(line_vec1);\n" +
                    "        line_vec2 = getUnitVector(line_vec2);\n" +
                    "\n" +
                    "        resultPos1 = realPos+line_vec1*j;\n" +
                    "        resultPos2 = realPos+line_vec2*j;\n" +
                    "\n" +
                    "        float random1 = random(resultPos1)*samplerPre*2.0;;\n" +
                    "        float random2 = random(resultPos2)*samplerPre*2.0;;\n" +
                    "\n" +
                    "        resultPos1.x = clamp(resultPos1.x+random1, 0.0, realWH.x);\n" +
                    "        resultPos1.y = clamp(resultPos1.y+random1, 0.0, realWH.y);\n" +
                    "        resultPos2.x = clamp(resultPos2.x+random2, 0.0, realWH.x);\n" +
                    "        resultPos2.y = clamp(resultPos2.y+random2, 0.0, realWH.y);\n" +
                    "\n" +
                    "        count = count + 1.0;\n" +
                    "\n" +
                    "        vec2 samplerTexCoord = vec2(resultPos1.x/realWH.x, resultPos1.y/realWH.y);\n" +
                    "        vec2 samplerTexCoord1 = vec2(resultPos2.x/realWH.x, resultPos2.y/realWH.y);\n" +
                    "\n" +
                    "        vec2 samplerTexCoordResult = getPosAfterScale(samplerTexCoord, ratio*2.0);\n" +
                    "        vec2 samplerTexCoord1Result = getPosAfterScale(samplerTexCoord1, ratio*2.0);\n" +
                    "\n" +
                    "        vec4 tc= texture2D(inputImageTexture, samplerTexCoordResult);\n" +
                    "        vec4 tc1= texture2D(inputImageTexture, samplerTexCoord1Result);\n" +
                    "\n" +
                    "        clraverge+=tc;\n" +
                    "        clraverge+=tc1;\n" +
                    "    }\n" +
                    "    clraverge = vec4(clraverge.r/(count*2.0), clraverge.g/(count*2.0), clraverge.b/(count*2.0), 1.0);\n" +
                    "    gl_FragColor =clraverge;\n" +
                    "\n" +
                    "}\n";
        } else {
            // Any other quality uses the same radial sampling and averaging, but it always
            // requests highp with no fallback. It also samples the jittered positions directly,
            // without the zoom toward the centre.
            filterShader = "precision highp float;\n" +
                    "uniform float GlowRange;//模糊半径\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform highp vec2 realWH;\n" +
                    "\n" +
                    "vec2 getUnitVector(vec2 curVec){\n" +
                    "    float a = curVec.x*curVec.x + curVec.y*curVec.y;\n" +
                    "    a = sqrt(a);\n" +
                    "    vec2 unitV = vec2(curVec.x/a, curVec.y/a);\n" +
                    "    return unitV;\n" +
                    "}\n" +
                    "\n" +
                    "\n" +
                    "float random(vec2 st) {\n" +
                    "    return fract(sin(dot(st.xy, vec2(12.9898, 78.233)))*43758.5453123);\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    float ratio =  GlowRange*2.5;\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "\n" +
                    "\n" +
                    "    //    if (ratio != 0.0){\n" +
                    "    vec4 clraverge=vec4(0, 0, 0, 0);\n" +
                    "    vec2 realPos = vec2(textureCoordinate.x*realWH.x, textureCoordinate.y*realWH.y);\n" +
                    "    vec2 realCenter = vec2(0.5*realWH.x, 0.5*realWH.y);\n" +
                    "\n" +
                    "    float rangeReal =  distance(realPos, realCenter)*ratio;\n" +
                    "    rangeReal = clamp(rangeReal, 1.0, 400.0);\n" +
                    "\n" +
                    "    float avgNum = clamp(rangeReal, 1.0, 30.0);\n" +
                    "    float samplerPre =rangeReal/avgNum;\n" +
                    "\n" +
                    "    float count = 0.0;\n" +
                    "\n" +
                    "\n" +
                    "    for (float j = 1.0; j<=rangeReal; j += samplerPre)\n" +
                    "    {\n" +
                    "        float dx=1.0;\n" +
                    "        float dy=1.0;\n" +
                    "\n" +
                    "        // 横坐标为圆心坐标时，计算k分母为0\n" +
                    "        float x1 = realPos.x;\n" +
                    "        float y1 = realPos.y;\n" +
                    "\n" +
                    "        float x2 = realPos.x;\n" +
                    "        float y2 = realPos.y;\n" +
                    "\n" +
                    "        vec2 resultPos1;\n" +
                    "        vec2 resultPos2;\n" +
                    "\n" +
                    "        vec2 line_vec1 = realPos - realCenter;\n" +
                    "        vec2 line_vec2 = realCenter - realPos;\n" +
                    "\n" +
                    "        line_vec1 = getUnitVector(line_vec1);\n" +
                    "        line_vec2 = getUnitVector(line_vec2);\n" +
                    "\n" +
                    "        resultPos1 = realPos+line_vec1*j;\n" +
                    "        resultPos2 = realPos+line_vec2*j;\n" +
                    "\n" +
                    "        float random1 = random(resultPos1)*samplerPre*2.0;;\n" +
                    "        float random2 = random(resultPos2)*samplerPre*2.0;;\n" +
                    "\n" +
                    "        resultPos1.x = clamp(resultPos1.x+random1, 0.0, realWH.x);\n" +
                    "        resultPos1.y = clamp(resultPos1.y+random1, 0.0, realWH.y);\n" +
                    "        resultPos2.x = clamp(resultPos2.x+random2, 0.0, realWH.x);\n" +
                    "        resultPos2.y = clamp(resultPos2.y+random2, 0.0, realWH.y);\n" +
                    "\n" +
                    "\n" +
                    "        count = count + 1.0;\n" +
                    "\n" +
                    "        vec4 tc= texture2D(inputImageTexture, vec2(resultPos1.x/realWH.x, resultPos1.y/realWH.y));\n" +
                    "        vec4 tc1= texture2D(inputImageTexture, vec2(resultPos2.x/realWH.x, resultPos2.y/realWH.y));\n" +
                    "        clraverge+=tc;\n" +
                    "        clraverge+=tc1;\n" +
                    "\n" +
                    "    }\n" +
                    "    clraverge = vec4(clraverge.r/(count*2.0), clraverge.g/(count*2.0), clraverge.b/(count*2.0), 1.0);\n" +
                    "    gl_FragColor =clraverge;\n" +
                    "\n" +
                    "}\n";
        }

        return new GlowFilter(width, height, range,  filterShader);
    }
}
