/*
 * Runs one fragment pass that recolours each pixel with a fixed left-to-right gradient while
 * keeping its luminance, then applies two chained soft-light steps against the same gradient. Two
 * float uniforms weight the tint and the soft-light steps, and their values live in fields so they
 * can be set at any time. onInit looks up the uniform locations once the superclass has built the
 * program. onInitialized then pushes the stored values, so a setter called early still takes
 * effect on the first draw.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

/**
 * Uses the superclass's pass-through vertex shader. All of the effect lives in
 * GRADIENT_TINT_FRAGMENT_SHADER and its two weights, and the gradient end colours are fixed in the
 * shader text.
 */
public class GPUImageGradientTintFilter extends GPUImageFilter {
    /**
     * Tints the image with a horizontal gradient from c1 at the left edge to c2 at the right. The
     * tint keeps each pixel's own luminance and is weighted in by mixPercent. A soft-light pass
     * with the same gradient then runs twice, each result weighted by mixPercent2, the second
     * working on the first's output. A gradient channel above 0.5 brightens toward sqrt, so 0.25
     * becomes 0.5 at 1.0. A channel at or below 0.5 darkens toward the square, so 0.25 becomes
     * 0.0625 at 0.0. clipcolor pulls channels toward the luminance so none ends below 0 or above
     * 1.
     */
    public static final String GRADIENT_TINT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float mixPercent;\n" +
            " uniform lowp float mixPercent2;\n" +
            " highp float lum(lowp vec3 c) {\n" +
            "     return dot(c, vec3(0.3, 0.59, 0.11));\n" +
            " }\n" +
            " lowp vec3 clipcolor(lowp vec3 c) {\n" +
            "     highp float l = lum(c);\n" +
            "     lowp float n = min(min(c.r, c.g), c.b);\n" +
            "     lowp float dx = max(max(c.r, c.g), c.b);\n" +
            "     \n" +
            "     if (n < 0.0) {\n" +
            "         c.r = l + ((c.r - l) * l) / (l - n);\n" +
            "         c.g = l + ((c.g - l) * l) / (l - n);\n" +
            "         c.b = l + ((c.b - l) * l) / (l - n);\n" +
            "     }\n" +
            "     if (dx > 1.0) {\n" +
            "         c.r = l + ((c.r - l) * (1.0 - l)) / (dx - l);\n" +
            "         c.g = l + ((c.g - l) * (1.0 - l)) / (dx - l);\n" +
            "         c.b = l + ((c.b - l) * (1.0 - l)) / (dx - l);\n" +
            "     }\n" +
            "     \n" +
            "     return c;\n" +
            " }\n" +
            "\n" +
            " lowp vec3 setlum(lowp vec3 c, highp float l) {\n" +
            "     highp float d = l - lum(c);\n" +
            "     c = c + vec3(d);\n" +
            "     return clipcolor(c);\n" +
            " }\n" +
            " void main()\n" +
            " {\n" +
            "   highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "   highp vec3 c1 = vec3(0.965, 0.663, 0.302);" +
            "   highp vec3 c2 = vec3(1.0, 0.063, 0.965);" +
            "   highp vec3 blendColor = mix(c1,c2,textureCoordinate.x);" +
            "   highp vec3 res = setlum(blendColor.rgb, lum(baseColor.rgb));" +
            "   highp vec4 color = vec4(mix(baseColor.rgb,res.rgb,mixPercent), baseColor.a);\n" +
            "   if(blendColor.r>0.5){" +
            "       baseColor.r = color.r + ( 2.0 * blendColor.r - 1.0)*(sqrt(color.r) - color.r);" +
            "   }else{" +
            "       baseColor.r = color.r + (2.0 * blendColor.r - 1.0)*(color.r - color.r*color.r);" +
            "   }\n" +
            "   if(blendColor.g>0.5){" +
            "       baseColor.g = color.g + ( 2.0 * blendColor.g - 1.0)*(sqrt(color.g) - color.g);" +
            "   }else{" +
            "       baseColor.g = color.g + (2.0 * blendColor.g - 1.0)*(color.g - color.g*color.g);" +
            "   }\n" +
            "   if(blendColor.b>0.5){" +
            "       baseColor.b = color.b + ( 2.0 * blendColor.b - 1.0)*(sqrt(color.b) - color.b);" +
            "   }else{" +
            "       baseColor.b = color.b + (2.0 * blendColor.b - 1.0)*(color.b - color.b*color.b);" +
            "   }\n" +
            "   color = vec4(mix(color.rgb,baseColor.rgb,mixPercent2), color.a); " +
            "   if(blendColor.r>0.5){" +
            "       baseColor.r = color.r + ( 2.0 * blendColor.r - 1.0)*(sqrt(color.r) - color.r);" +
            "   }else{" +
            "       baseColor.r = color.r + (2.0 * blendColor.r - 1.0)*(color.r - color.r*color.r);" +
            "   }\n" +
            "   if(blendColor.g>0.5){" +
            "       baseColor.g = color.g + ( 2.0 * blendColor.g - 1.0)*(sqrt(color.g) - color.g);" +
            "   }else{" +
            "       baseColor.g = color.g + (2.0 * blendColor.g - 1.0)*(color.g - color.g*color.g);" +
            "   }\n" +
            "   if(blendColor.b>0.5){" +
            "       baseColor.b = color.b + ( 2.0 * blendColor.b - 1.0)*(sqrt(color.b) - color.b);" +
            "   }else{" +
            "       baseColor.b = color.b + (2.0 * blendColor.b - 1.0)*(color.b - color.b*color.b);" +
            "   }\n" +
            "   color = vec4(mix(color.rgb,baseColor.rgb,mixPercent2), color.a); " +
            "   gl_FragColor = color;" +
            "}";

    /**
     * Location of the mixPercent uniform, assigned in onInit; before that it holds Java's default
     * 0.
     */
    private int mixPercentLocation;
    /**
     * Tint weight passed to the shader's mix between the input and the luminance-matched gradient
     * colour. At 0.5, an input red of 0.2 whose tinted red is 0.6 comes out as 0.4. GLSL mix does
     * not clamp its weight, so values outside 0..1 extrapolate past either colour.
     */
    private float mixPercent = 1f;
    /**
     * Location of the mixPercent2 uniform, assigned in onInit alongside mixPercentLocation.
     */
    private int mixPercentLocation2;
    /**
     * Starts at 0, so both soft-light passes leave the tinted color unchanged until setMixPercent2
     * is called. mixPercent starts at 1, which applies the full tint.
     */
    private float mixPercent2;

    public GPUImageGradientTintFilter() {
        // Only stores the shader sources; compiling and linking happen later, in the superclass's
        // onInit.
        super(NO_FILTER_VERTEX_SHADER, GRADIENT_TINT_FRAGMENT_SHADER);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored values once the uniform locations are known. Setters called before
        // onInit passed location 0.
        setMixPercent(mixPercent);
        // The two uniforms are independent, so the order of these two calls does not affect the
        // output.
        setMixPercent2(mixPercent2);
    }

    /**
     * Stores the value first so onInitialized can resend it, then passes it with the current
     * location to setFloat; there is no range check.
     */
    public void setMixPercent(final float mixPercent) {
        this.mixPercent = mixPercent;
        setFloat(mixPercentLocation, this.mixPercent);
    }

    /**
     * The one weight drives both soft-light steps, so changing it moves both together; at 0 each
     * step returns its input unchanged.
     */
    public void setMixPercent2(final float mixPercent2) {
        this.mixPercent2 = mixPercent2;
        setFloat(mixPercentLocation2, this.mixPercent2);
    }

    @Override
    public void onInit() {
        // The superclass must build the program before its uniform locations can be queried.
        super.onInit();
        // The names must match the uniform declarations in the fragment shader; GL returns -1 for
        // a name that is not an active uniform.
        mixPercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixPercent");
        mixPercentLocation2 = GLES20.glGetUniformLocation(getProgram(), "mixPercent2");
    }
}
