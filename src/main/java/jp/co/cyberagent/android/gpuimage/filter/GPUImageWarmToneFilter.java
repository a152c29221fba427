/*
 * Tones an image in one fragment pass and finishes by dividing the result by a second texture.
 * getInstance chooses between two fixed shader strings and passes the chosen one to the two-input
 * base class. Neither shader declares a uniform of its own, so every weight and colour is a
 * constant and nothing changes after construction. onInit and onInitialized only defer to the base
 * class.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Two-input filter. The first texture is the image being toned; the second is sampled at its own
 * coordinates and divided into the result. Which fragment shader runs is fixed at construction.
 */
public class GPUImageWarmToneFilter extends GPUImageTwoInputFilter {

    /**
     * Single-pass tone: pull colour 80% toward luminance (the weights sum to 1.0, so a grey keeps
     * its level), multiply by a warm tint and keep 60% of that, then soft-light against a fixed
     * colour at 20%, then divide by the second texture at 20%. The soft-light colour is constant,
     * so each channel always takes the same branch. Red (1.0) becomes sqrt(t), blue (0.0) becomes
     * t*t, and green becomes t - 0.686*(t - t*t). For t = 0.5 these give 0.707, 0.25 and 0.328.
     * Alpha is set to 1.0 in the first mix and never changed after that.
     */
    public static final String WARM_TONE_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);" +
            "    lowp vec3 blendColor = vec3(0.961, 0.753, 0.384);" +
            "    lowp float luminance = 0.0;" +
            "       luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "       textureColor = vec4(mix(textureColor.rgb,vec3(luminance),0.8), 1.0);" +
            "       blendColor = vec3(textureColor.r * blendColor.r, textureColor.g * blendColor.g, textureColor.b * blendColor.b);" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb, 0.6), textureColor.a);" +
            "       blendColor = vec3(1.0, 0.157, 0.0);" +
            "              if(blendColor.r>0.5){" +
            "           blendColor.r = textureColor.r + ( 2.0 * blendColor.r - 1.0)*(sqrt(textureColor.r) - textureColor.r);" +
            "       }else{" +
            "           blendColor.r = textureColor.r + (2.0 * blendColor.r - 1.0)*(textureColor.r - textureColor.r*textureColor.r);" +
            "       }\n" +
            "       if(blendColor.g>0.5){" +
            "           blendColor.g = textureColor.g + ( 2.0 * blendColor.g - 1.0)*(sqrt(textureColor.g) - textureColor.g);" +
            "       }else{" +
            "           blendColor.g = textureColor.g + (2.0 * blendColor.g - 1.0)*(textureColor.g - textureColor.g*textureColor.g);" +
            "       }\n" +
            "       if(blendColor.b>0.5){" +
            "           blendColor.b = textureColor.b + ( 2.0 * blendColor.b - 1.0)*(sqrt(textureColor.b) - textureColor.b);" +
            "       }else{" +
            "           blendColor.b = textureColor.b + (2.0 * blendColor.b - 1.0)*(textureColor.b - textureColor.b*textureColor.b);" +
            "       }\n" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb,0.2), textureColor.a);" +
            "     lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);" +
            "    textureColor2.r = textureColor.r / textureColor2.r;" +
            "    textureColor2.g = textureColor.g / textureColor2.g;" +
            "    textureColor2.b = textureColor.b / textureColor2.b;" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor2.rgb,0.20), textureColor.a);" +
            "     gl_FragColor = textureColor;\n" +
            " }";


    /**
     * Splits the image into three vertical bands by the first texture's x. Below 0.3 the image is
     * read 0.1 further right, and above 0.7 it is read 0.1 further left. So x = 0.0 shows source
     * 0.1, x = 1.0 shows 0.9, and the source strips 0.3–0.4 and 0.6–0.7 appear twice. The side
     * bands repeat the single-pass tone but keep 30% of the soft-light step. The middle band,
     * including x exactly 0.3 and 0.7, is pulled 70% to grey. It is then lightened against a fixed
     * colour at 50% and differenced against the same colour at 15%. The final division step is
     * mixed at 15%, not 20%. Output alpha is always 1.0.
     */
    public static final String THREE_BAND_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = vec4(1.0);" +
            "    lowp vec3 blendColor = vec3(0.961, 0.753, 0.384);" +
            "    lowp float luminance = 0.0;" +
            "    if(textureCoordinate.x < 0.3){" +

            "       textureColor = texture2D(inputImageTexture, vec2(textureCoordinate.x + 0.1,textureCoordinate.y));" +
            "       luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "       textureColor = vec4(mix(textureColor.rgb,vec3(luminance),0.8), 1.0);" +
            "       blendColor = vec3(textureColor.r * blendColor.r, textureColor.g * blendColor.g, textureColor.b * blendColor.b);" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb, 0.6), textureColor.a);" +
            "       blendColor = vec3(1.0, 0.157, 0.0);" +
            "              if(blendColor.r>0.5){" +
            "           blendColor.r = textureColor.r + ( 2.0 * blendColor.r - 1.0)*(sqrt(textureColor.r) - textureColor.r);" +
            "       }else{" +
            "           blendColor.r = textureColor.r + (2.0 * blendColor.r - 1.0)*(textureColor.r - textureColor.r*textureColor.r);" +
            "       }\n" +
            "       if(blendColor.g>0.5){" +
            "           blendColor.g = textureColor.g + ( 2.0 * blendColor.g - 1.0)*(sqrt(textureColor.g) - textureColor.g);" +
            "       }else{" +
            "           blendColor.g = textureColor.g + (2.0 * blendColor.g - 1.0)*(textureColor.g - textureColor.g*textureColor.g);" +
            "       }\n" +
            "       if(blendColor.b>0.5){" +
            "           blendColor.b = textureColor.b + ( 2.0 * blendColor.b - 1.0)*(sqrt(textureColor.b) - textureColor.b);" +
            "       }else{" +
            "           blendColor.b = textureColor.b + (2.0 * blendColor.b - 1.0)*(textureColor.b - textureColor.b*textureColor.b);" +
            "       }\n" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb,0.3), textureColor.a);" +
            "     }else if(textureCoordinate.x >0.7){" +
            "       textureColor = texture2D(inputImageTexture, vec2(textureCoordinate.x - 0.1,textureCoordinate.y));" +
            "       luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "       textureColor = vec4(mix(textureColor.rgb,vec3(luminance),0.8), 1.0);" +
            "       blendColor = vec3(textureColor.r * blendColor.r, textureColor.g * blendColor.g, textureColor.b * blendColor.b);" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb, 0.6), textureColor.a);" +
            "       blendColor = vec3(1.0, 0.157, 0.0);" +
            "              if(blendColor.r>0.5){" +
            "           blendColor.r = textureColor.r + ( 2.0 * blendColor.r - 1.0)*(sqrt(textureColor.r) - textureColor.r);" +
            "       }else{" +
            "           blendColor.r = textureColor.r + (2.0 * blendColor.r - 1.0)*(textureColor.r - textureColor.r*textureColor.r);" +
            "       }\n" +
            "       if(blendColor.g>0.5){" +
            "           blendColor.g = textureColor.g + ( 2.0 * blendColor.g - 1.0)*(sqrt(textureColor.g) - textureColor.g);" +
            "       }else{" +
            "           blendColor.g = textureColor.g + (2.0 * blendColor.g - 1.0)*(textureColor.g - textureColor.g*textureColor.g);" +
            "       }\n" +
            "       if(blendColor.b>0.5){" +
            "           blendColor.b = textureColor.b + ( 2.0 * blendColor.b - 1.0)*(sqrt(textureColor.b) - textureColor.b);" +
            "       }else{" +
            "           blendColor.b = textureColor.b + (2.0 * blendColor.b - 1.0)*(textureColor.b - textureColor.b*textureColor.b);" +
            "       }\n" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb,0.3), textureColor.a);" +
            "     }else{" +
            "       textureColor = texture2D(inputImageTexture, vec2(textureCoordinate.x,textureCoordinate.y));" +
            "       luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "       textureColor = vec4(mix(textureColor.rgb,vec3(luminance),0.7), 1.0);" +
            "       blendColor = vec3(0.239, 0.184, 0.565);" +
            "       blendColor.r = max(blendColor.r, textureColor.r);" +
            "       blendColor.g = max(blendColor.g, textureColor.g);" +
            "       blendColor.b = max(blendColor.b, textureColor.b);" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb,0.50), textureColor.a);" +
            "        blendColor = vec3(0.239, 0.184, 0.565);" +
            "       blendColor.r = abs(blendColor.r - textureColor.r);" +
            "       blendColor.g = abs(blendColor.g - textureColor.g);" +
            "       blendColor.b = abs(blendColor.b - textureColor.b);" +
            "       textureColor = vec4(mix(textureColor.rgb, blendColor.rgb,0.15), textureColor.a);" +
            "     }" +
            "    lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);" +
            "    textureColor2.r = textureColor.r / textureColor2.r;" +
            "    textureColor2.g = textureColor.g / textureColor2.g;" +
            "    textureColor2.b = textureColor.b / textureColor2.b;" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor2.rgb,0.15), textureColor.a);" +
            "     gl_FragColor = textureColor;\n" +
            " }";

    /**
     * Selects the single-pass shader; getInstance(1) lands here.
     */
    public GPUImageWarmToneFilter() {
        // Trace for a grey pixel at 0.5: the pull to grey keeps 0.5, and the warm multiply at 60%
        // gives (0.488, 0.426, 0.315). The soft-light step at 20% then gives about (0.530, 0.392,
        // 0.272), and a white second texture leaves that unchanged.
        super(WARM_TONE_FRAGMENT_SHADER);

    }


    private static float constructionCount = 619;

    /**
     * Type 1 gives the single-pass shader. Every other value, including 0 and negatives, gives the
     * three-band shader.
     */
    public static GPUImageWarmToneFilter getInstance(int type)
    {
        // Both shaders end with the same division: a second-texture channel of 1.0 leaves the
        // colour as it is, and 0.5 doubles it before the mix. So 0.272 becomes 0.326 at the
        // single-pass 20%, and 0.250 becomes 0.288 at the three-band 15%. In both, the second
        // texture is read at textureCoordinate2, which the bands never shift.
        if(type == 1)
        {
            return new GPUImageWarmToneFilter();
        }
        // Side-band trace for a grey pixel at 0.5: the steps match the single-pass shader up to
        // the soft-light mix, which at 30% gives about (0.551, 0.376, 0.250). The shifted reads
        // stay within 0.1 to 0.4 on the left and 0.6 to 0.9 on the right, so they never leave the
        // image.
        return new GPUImageWarmToneFilter(2);
    }
    @Override
    public void onInit() {
        // The two-input base class finds the second sampler; neither shader adds uniforms to look
        // up.
        super.onInit();
    }

    @Override
    public void onInitialized() {
        // No stored values to resend.
        super.onInitialized();
    }


    /**
     * Only the overload matters here; the value of type is never read.
     */
    public GPUImageWarmToneFilter(int type) {
        // Middle-band trace for a grey pixel at 0.5: the 70% pull to grey keeps 0.5, and
        // lightening against (0.239, 0.184, 0.565) gives (0.5, 0.5, 0.565), which the 50% mix
        // turns into (0.5, 0.5, 0.533). The difference against the same colour is (0.261, 0.316,
        // 0.033), and the 15% mix ends at about (0.464, 0.472, 0.458) before the division step.
        super(THREE_BAND_FRAGMENT_SHADER);
        constructionCount += 1.0F;
    }


}
