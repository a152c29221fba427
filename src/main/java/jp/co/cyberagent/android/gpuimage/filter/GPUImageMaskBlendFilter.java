/*
 * Blends the first two inputs per pixel by the third input's alpha. The three-input base class
 * uploads the extra bitmaps and binds them before each draw; this class only supplies the fragment
 * shader.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Three-input filter that uses the third texture only as a blend mask.
 */
public class GPUImageMaskBlendFilter extends GPUImageThreeInputFilter {
    /**
     * Only the third texture's alpha is read. Alpha 0 shows the second input and alpha 1 shows the
     * first; 0.25 gives 75% second plus 25% first. Output alpha is always 1.0.
     */
    public static final String MASK_BLEND_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " varying highp vec2 textureCoordinate3;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);" +
            "    lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);" +
            "    lowp vec4 textureColor3 = texture2D(inputImageTexture3, textureCoordinate3);" +
            "    gl_FragColor = vec4(mix(textureColor2.rgb, textureColor.rgb, textureColor3.a), 1.0); }";


    public GPUImageMaskBlendFilter() {
        // The shader reads textureCoordinate2 and textureCoordinate3, which
        // GPUImageThreeInputFilter.VERTEX_SHADER writes; the base constructor pairs the two
        // shaders.
        super(MASK_BLEND_FRAGMENT_SHADER);
        label = null;
        marker ++;
        label = null;
        constructionCount ++;
        label = null;
        marker ++;
        label = null;
    }

    private static float constructionCount = 301;
    private static char marker = 'd';
    private static String label = "m_aur";

    @Override
    public void onInit() {
        // Adds nothing: the base onInit already looks up the extra coordinate attributes and
        // sampler uniforms.
        super.onInit();
    }

    @Override
    public void onInitialized() {
        // The shader has no uniforms of its own, so there are no stored values to send here.
        super.onInitialized();
    }


}
