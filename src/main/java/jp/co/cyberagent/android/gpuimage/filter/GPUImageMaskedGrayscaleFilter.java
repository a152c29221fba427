/*
 * Desaturates the areas a mask leaves uncovered, in one fragment pass over two inputs; the Java
 * side only passes the shader to the two-input base class.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Two-input filter. The second texture is the subject mask: where its alpha is 1 the image keeps
 * its colour, where it is 0 the image turns grey (luminance), and alpha between mixes the two.
 */
public class GPUImageMaskedGrayscaleFilter extends GPUImageTwoInputFilter {

    /**
     * Only the mask's alpha is read, and the image keeps its own alpha. With mask alpha 0.5, a
     * pure red pixel (luminance 0.2125) gets red (0.2125 + 1.0) / 2 ≈ 0.606, and green and blue ≈
     * 0.106.
     */
    public static final String MASKED_GRAYSCALE_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            " void main()\n" +
            " {\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 maskColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    gl_FragColor = vec4(mix(vec3(luminance), textureColor.rgb, maskColor.a), textureColor.a);\n" +
            " }";

    public GPUImageMaskedGrayscaleFilter() {
        super(MASKED_GRAYSCALE_FRAGMENT_SHADER);
    }
}
