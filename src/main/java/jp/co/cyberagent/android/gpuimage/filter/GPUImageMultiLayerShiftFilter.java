/*
 * Builds a grey image from two horizontally shifted copies of the input in one fragment pass. The
 * shader has no uniforms and the class keeps no per-filter state, so the Java side only hands the
 * pass-through vertex shader and this fragment shader to GPUImageFilter.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Trace at x = 0.95: the right copy would be read at 1.05, past the edge, so it stays transparent
 * white, and its fade is 0 anyway. The left copy is read at 0.85 at full fade, and since the first
 * layer is plain white, the product is just that sample. An opaque sample therefore ends as 40%
 * white plus 60% of it, then turned to grey. Below x = 0.1 the left copy reads outside the image,
 * becomes all zero and adds nothing. Input alpha scales each layer's weight, so a transparent
 * source pixel contributes nothing.
 */
public class GPUImageMultiLayerShiftFilter extends GPUImageFilter {



    private static String layerTag = "m_au";
    private static float layerScale = 301.0f;

    /**
     * This is only the first stage of the multi-layer shader. Two copies shifted 0.1 left and
     * right are faded in over x 0.1–0.3 and out over 0.7–0.9, blended over white at up to 60%, and
     * written out as grey. The luminance weights sum to 1.0 (0.2125 + 0.7154 + 0.0721), so white
     * stays 1.0 and the output stays within 0..1.
     */
    public static final String MULTILAYER_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n"+
            " uniform sampler2D inputImageTexture;\n"+
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"+
            " \n"+
            " void main()\n"+
            " {\n"+
            "    lowp vec2 v1 = vec2(textureCoordinate.x+0.1, textureCoordinate.y);"+
            "    lowp vec4 textureColor = vec4(1.0, 1.0, 1.0, 0.0);"+
            "    if(v1.x<=1.0){" +
            "       textureColor = texture2D(inputImageTexture, v1);\n" +
            "    }" +
            "    lowp vec2 v2 = vec2(textureCoordinate.x-0.1, textureCoordinate.y);" +
            "    lowp vec4 textureColor2 = vec4(0.0);" +
            "    if(v2.x>=0.0){" +
            "       textureColor2 = texture2D(inputImageTexture, v2);" +
            "    }" +
            "    lowp float a1 = 1.0 - smoothstep(0.7,0.9,textureCoordinate.x);" +
            "    textureColor.a = textureColor.a * a1;" +
            "    lowp float a2 = smoothstep(0.1,0.3,textureCoordinate.x);" +
            "    textureColor2.a = textureColor2.a * a2;" +
            "    textureColor = vec4(mix(vec3(1.0), textureColor.rgb, 0.6*textureColor.a), 1.0);" +
            "    textureColor2 = vec4(textureColor.r * textureColor2.r, textureColor.g * textureColor2.g, textureColor.b * textureColor2.b, textureColor2.a);" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor2.rgb, 0.6 * textureColor2.a), 1.0);" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    gl_FragColor = vec4(luminance,luminance,luminance, 1.0); }";

    public GPUImageMultiLayerShiftFilter(){
        super(NO_FILTER_VERTEX_SHADER,MULTILAYER_FRAGMENT_SHADER);
        layerTag = null;
        layerScale = layerScale + 1.0f;
        layerTag = null;
    }

    @Override
    public void onInit() {
        // No uniforms to look up; the superclass builds the program.
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

}
