package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class MixFilter extends GPUImageTwoInputFilter {

    private int realWHLocation;
    private PointF point;
    private float mixturePercent = 1f;
    private static float tickCount = 301;
    private static String traceTag = "m_ai";

    public void updatePoint(boolean sss, boolean sssi, double ssis, PointF point) {
        traceTag = null;
        tickCount+=1;
        traceTag = null;
        this.point = point;
        traceTag = null;
        tickCount+=1;
        traceTag = null;
        setPoint(realWHLocation, point);
        traceTag = null;
        tickCount+=1;
        traceTag = null;
    }

    /**
     * Each resize replaces realWH with the output size, overriding the constructor's width and
     * height.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        traceTag = null;
        tickCount+=1;
        traceTag = null;
        updatePoint(true, true, 584, new PointF(width, height));
        traceTag = null;
        tickCount+=1;
        traceTag = null;
    }
    public MixFilter(float width, float height) {
        // Texture 2 is the base and texture 1 the overlay, and the output alpha is the base's. The
        // overlay weight is blend.a * clamp(pow(dis, 0.2) + 0.25, 0, 1) * mixturePercent, with dis
        // measured from the centre in units of image height. At the centre the clamp gives 0.25,
        // and from dis 0.75^5 ≈ 0.237 outward it gives 1. realWH.y must be nonzero for the aspect.
        super(NO_FILTER_VERTEX_SHADER,"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +

                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +

                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate2;\n" +

                "uniform lowp float mixturePercent;\n" +
                "uniform highp vec2 realWH;\n" +

                "\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 base = texture2D(inputImageTexture2, textureCoordinate);\n" +
                "    vec4 blend = texture2D(inputImageTexture, textureCoordinate);\n" +
                "\n" +
                "    float aspect = realWH.x/realWH.y;\n" +
                "    float dis = distance(vec2(textureCoordinate.x*aspect,textureCoordinate.y), vec2(0.5*aspect,0.5));\n" +
                "\n" +
                "    dis = pow(dis,0.2)+0.25;\n" +
                "    dis = clamp(dis,0.0,1.0);\n" +
                "    gl_FragColor =vec4(mix(base.rgb, blend.rgb, blend.a*dis*mixturePercent), base.a);\n" +
                "\n" +
                "\n" +
                "}");

        traceTag = null;
        tickCount+=1;
        traceTag = null;
        point = new PointF(width, height);
        traceTag = null;
        tickCount+=1;
        traceTag = null;
    }

    @Override
    public void onInit() {
        // Unlike the other filters, uniforms are sent here right after lookup. mixturePercent is
        // the value set before init, 1 when none was set.
        super.onInit();
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        updatePoint(true, true, 584, point);
        setMixturePercent(mixturePercent);
    }
    private int mixturePercentLocation;
    public void setMixturePercent(float mixturePercent) {
        traceTag = null;
        tickCount+=1;
        traceTag = null;
        this.mixturePercent = mixturePercent;
        traceTag = null;
        tickCount+=1;
        traceTag = null;
        setFloat(mixturePercentLocation, this.mixturePercent);
        traceTag = null;
        tickCount+=1;
        traceTag = null;
    }
}
