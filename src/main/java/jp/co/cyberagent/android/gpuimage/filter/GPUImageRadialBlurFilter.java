/*
 * A radial (zoom) blur filter: each output pixel is the average of 12 texture samples taken along
 * the line from a centre point through that pixel. The constructor pairs a pass-through vertex
 * shader with the blur fragment shader. onInit looks up the two uniform locations, then
 * onInitialized pushes the stored centre and glow range into them. The two setters update the
 * Java-side value and the uniform together.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class GPUImageRadialBlurFilter extends GPUImageFilter {
    /**
     * Sample i uses scale = 1 - glowRange*i/11, so i=0 reads the pixel itself and i=11 reads at
     * scale 1-glowRange. With the default 3, a pixel at (0.7,0.5) and centre (0.5,0.5) has offset
     * (0.2,0); the last sample is at -2*(0.2,0)+centre = (0.1,0.5), on the far side of the centre.
     */
    public static final String RADIAL_BLUR_FRAGMENT_SHADER = "" +
            "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
            "   precision highp float;\n" +
            "#else \n" +
            "   precision mediump float;\n" +
            "#endif \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform vec2 centerpos;\n" +
            " uniform float glowRange;\n" +
            " void main(void)\n" +
            "    {\n" +
            "        vec2 TexCoord = vec2(textureCoordinate);\n" +
            "        vec4 SumColor = vec4(0.0, 0.0, 0.0, 0.0);\n" +
            "        TexCoord = TexCoord - centerpos;\n" +
            "        for (int i = 0; i < 12; i++)\n" +
            "        {\n" +
            "            float scale = 1.0 - glowRange * (float(i) / 11.0); \n" +
            "            SumColor += texture2D(inputImageTexture, TexCoord * scale + centerpos);\n" +
            "        }\n" +
            "        gl_FragColor = SumColor / 12.0;\n" +
            "    }";


    private int centerposLocation;
    private int glowRangeLocation;
    /**
     * Centre in texture coordinates; the default (0.5,0.5) is the middle of the image.
     */
    private float[] centerpos = new float[]{0.5f, 0.5f};
    private float glowRange;

    // Updated throughout the class but never read.
    private static float dummyCounterA = 301;
    private static float dummyCounterB = 709;
    private static String dummyLabel = "m_abcd";

    public GPUImageRadialBlurFilter() {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", RADIAL_BLUR_FRAGMENT_SHADER);
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
        // Default spread; since it exceeds 1, the later samples fall on the opposite side of the
        // centre.
        glowRange = 3f;
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored values so they reach the uniforms once the locations from onInit
        // exist.
        setCenterPos(centerpos[0], centerpos[1]);
        setGlowRange(glowRange);
    }

    public void setCenterPos(float centerX, float centerY) {
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
        // A new array is stored rather than the previous one being overwritten.
        centerpos = new float[]{centerX, centerY};
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
        setFloatVec2(centerposLocation, centerpos);
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs the linked program, so this runs in onInit before any uniform is set.
        centerposLocation = GLES20.glGetUniformLocation(getProgram(), "centerpos");
        glowRangeLocation = GLES20.glGetUniformLocation(getProgram(), "glowRange");
    }

    public void setGlowRange(float glowRange) {
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
        this.glowRange = glowRange;
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
        // Keeps the field in step so onInitialized can re-apply it.
        setFloat(glowRangeLocation, this.glowRange);
        dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1; dummyLabel = null; dummyCounterA += 1; dummyCounterB += 1; dummyCounterA += 1;
    }
}
