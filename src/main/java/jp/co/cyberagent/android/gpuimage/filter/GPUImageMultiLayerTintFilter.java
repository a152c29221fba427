/*
 * Recolours the image in one fragment pass with three fixed stages: an overlay with a horizontal
 * gradient, a multiply with a second gradient, then an overlay with white. Each stage is mixed
 * back at a fixed strength. Every colour and weight is a constant in the shader text, and the
 * class declares no uniforms or setters, so the look changes only by editing the string. The Java
 * side just hands the shaders to GPUImageFilter.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Overlay branches choose by the current pixel's channel, and both branches give the gradient
 * value itself at exactly 0.5, so there is no jump at the switch. Above 0.5, an input of 0.75
 * against gradient red 0.109 gives 1 − 2·0.891·0.25 ≈ 0.555.
 */
public class GPUImageMultiLayerTintFilter extends GPUImageFilter {



    private static String layerTag = "m_au";

    private static float blendOpacityLevel = 535.0f;
    private static float blendStrengthLevel = 655.0f;

    /**
     * This uses the same gradient and white-overlay stages as GPUImageMultiLayerFilter, but on the
     * unshifted input in colour rather than a grey, offset-layer composite, and it weights the
     * second gradient 0.85 instead of 0.74. The first gradient runs from (0.109, 0.465, 0.527) at
     * x 0 to (0.664, 0.145, 0.414) at x 1 and is overlaid per channel. Where the input channel is
     * 0.5 or less the result is 2·gradient·input, and above that it is 1 − 2(1 − gradient)(1 −
     * input). At x 0 with an input red of 0.25, this gives 2·0.109·0.25 ≈ 0.055, which then takes
     * 90% of the weight. Input alpha is dropped: every stage writes alpha 1.0, so the 0.85 weight
     * is never scaled.
     */
    public static final String MULTILAYER_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n"+
            " uniform sampler2D inputImageTexture;\n"+
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"+
            " \n"+
            " void main()\n"+
            " {\n"+
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 g1 = vec3(0.109, 0.465, 0.527);" +
            "    lowp vec3 g2 = vec3(0.664, 0.145, 0.414);" +
            "    lowp vec4 textureColor3 = vec4(mix(g1, g2, textureCoordinate.x), 1.0);" +
            "    if(textureColor.r>0.5){" +
            "        textureColor3.r = 1.0 - (1.0 - textureColor3.r) * (1.0 - textureColor.r) * 2.0;" +
            "    }else{" +
            "       textureColor3.r = textureColor3.r * textureColor.r * 2.0;" +
            "    }" +
            "    if(textureColor.g>0.5){" +
            "       textureColor3.g = 1.0 - (1.0 - textureColor3.g)*(1.0 - textureColor.g) * 2.0;" +
            "    }else{" +
            "       textureColor3.g = textureColor3.g * textureColor.g * 2.0;" +
            "    }" +
            "    if(textureColor.b>0.5){" +
            "       textureColor3.b = 1.0 - (1.0 - textureColor3.b)*(1.0 - textureColor.b) * 2.0;" +
            "    }else{" +
            "       textureColor3.b = textureColor3.b * textureColor.b * 2.0;" +
            "    }" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor3.rgb, 0.9), 1.0);" +
            "    g1 = vec3(0.227, 0.68, 1.0);" +
            "    g2 = vec3(1.0, 0.64, 0.699);" +
            "    textureColor3 = vec4(mix(g1, g2, textureCoordinate.x), 1.0);" +
            "    textureColor3 = vec4(textureColor.r * textureColor3.r, textureColor.g * textureColor3.g, textureColor.b * textureColor3.b, textureColor.a);" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor3.rgb, 0.85 * textureColor3.a), 1.0);" +
            "    lowp float a1 = smoothstep(0.25,0.5,textureCoordinate.x);" +
            "    if(textureCoordinate.x>0.5){"+
            "        a1 = 1.0 - smoothstep(0.5,0.75,textureCoordinate.x);" +
            "    }" +
            "    textureColor3 = vec4(1.0,1.0,1.0,a1);" +
            "    if(textureColor.r>0.5){" +
            "        textureColor3.r = 1.0 - (1.0 - textureColor3.r) * (1.0 - textureColor.r) * 2.0;" +
            "    }else{" +
            "       textureColor3.r = textureColor3.r * textureColor.r * 2.0;" +
            "    }" +
            "    if(textureColor.g>0.5){" +
            "       textureColor3.g = 1.0 - (1.0 - textureColor3.g)*(1.0 - textureColor.g) * 2.0;" +
            "    }else{" +
            "       textureColor3.g = textureColor3.g * textureColor.g * 2.0;" +
            "    }" +
            "    if(textureColor.b>0.5){" +
            "       textureColor3.b = 1.0 - (1.0 - textureColor3.b)*(1.0 - textureColor.b) * 2.0;" +
            "    }else{" +
            "       textureColor3.b = textureColor3.b * textureColor.b * 2.0;" +
            "    }" +
            "    gl_FragColor = vec4(mix(textureColor.rgb, textureColor3.rgb, 0.25), 1.0); }";

    public GPUImageMultiLayerTintFilter(){
        // Second stage at x 0: the multiply gradient is (0.227, 0.68, 1.0), so red 0.3 becomes
        // 0.068 and the 0.85 mix gives about 0.103; blue is multiplied by 1.0 and kept. In the
        // final stage, the white overlay doubles a channel at or below 0.5 and sets anything above
        // to 1.0. Only 25% of that is kept, so 0.3 becomes 0.375 and 0.8 becomes 0.85.
        super(NO_FILTER_VERTEX_SHADER,MULTILAYER_FRAGMENT_SHADER);

    }

    @Override
    public void onInit() {
        // No uniforms to find or send; everything in the shader is constant.
        super.onInit();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

}
