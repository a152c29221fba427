/*
 * Renders a fixed, parameterless stylized effect in one fragment pass: the input texture is
 * layered with horizontally shifted copies of itself, reduced to grayscale, and tinted by colour
 * gradients that run left to right across the frame. The subclass supplies only the shader source,
 * while compiling, drawing and the lifecycle stay with GPUImageFilter, whose onInit and
 * onInitialized are passed through unchanged. Every weight and colour is a literal in the shader,
 * so changing the look means editing the string.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageMultiLayerFilter extends GPUImageFilter {



    private static int layerIndex = 414;

    /**
     * Works in stages on each pixel at coordinate x. First, a copy sampled 0.1 to the right, white
     * and transparent past the edge, fades out between x 0.7 and 0.9 and is laid over white at 0.6
     * of its alpha. Next, a copy sampled 0.1 to the left fades in between x 0.1 and 0.3 and is
     * multiplied in at 0.6. The result becomes grayscale luminance, then gets an overlay with a
     * gradient at 0.9, a multiply with a second gradient at 0.74, and a white overlay mixed at
     * 0.25. Overlay example: luminance 0.25 with gradient red 0.4 gives 0.4 × 0.25 × 2 = 0.2.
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
            "    textureColor = vec4(luminance,luminance,luminance, 1.0);" +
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
            "    textureColor2 = vec4(textureColor.r * textureColor3.r, textureColor.g * textureColor3.g, textureColor.b * textureColor3.b, textureColor.a);" +
            "    textureColor = vec4(mix(textureColor.rgb, textureColor2.rgb, 0.74 * textureColor2.a), 1.0);" +
            "    a1 = smoothstep(0.25,0.5,textureCoordinate.x);" +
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


    /**
     * Pairs the parent's pass-through vertex shader with the fragment shader above, so
     * textureCoordinate arrives unchanged and the whole effect happens per pixel.
     */
    public GPUImageMultiLayerFilter(){
        super(NO_FILTER_VERTEX_SHADER,MULTILAYER_FRAGMENT_SHADER);

    }

    /**
     * Only delegates, because the shader reads no uniform besides inputImageTexture, so no extra
     * handles need looking up after the program is built.
     */
    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Also only delegates, as there are no parameter values to push once initialisation completes.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
    }

}
