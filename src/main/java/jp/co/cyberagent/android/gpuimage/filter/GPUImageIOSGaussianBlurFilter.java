/*
 * Generates a Gaussian blur fragment shader as text, with one texture read per tap and the
 * normalised weights written in as constants. The same text goes to both passes of the two-pass
 * sampling base class. The direction of each pass comes only from the texelWidthOffset and
 * texelHeightOffset uniforms the shader reads.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Two-pass (horizontal, then vertical) Gaussian blur whose kernel reaches radius pixels each side,
 * with sigma = radius / 2. The taps are written into the shader when the filter is built.
 */
public class GPUImageIOSGaussianBlurFilter extends GPUImageTwoPassTextureSamplingFilter {

    public static GPUImageIOSGaussianBlurFilter getInstance(int radius) {
        // Radius 0 or below becomes 1, so the kernel always has at least three taps.
        return new GPUImageIOSGaussianBlurFilter(Math.max(1, radius));
    }

    private GPUImageIOSGaussianBlurFilter(int radius) {
        super(NO_FILTER_VERTEX_SHADER, buildShader(radius), NO_FILTER_VERTEX_SHADER, buildShader(radius));
    }

    private static String buildShader(int radius) {
        double sigma = radius / 2.0;
        double[] weights = new double[radius + 1];
        double total = 0;
        for (int i = 0; i <= radius; i++) {
            weights[i] = Math.exp(-(i * i) / (2 * sigma * sigma));
            // Every weight except the centre counts twice because it is sampled on both sides, so
            // after dividing by total all taps sum to 1. For radius 1, sigma is 0.5 and the raw
            // weights are 1 and e^-2 ≈ 0.135, giving a total of 1.271. The taps are then about
            // 0.787 in the centre and 0.106 on each side.
            total += i == 0 ? weights[i] : 2 * weights[i];
        }
        StringBuilder sb = new StringBuilder();
        sb.append("varying highp vec2 textureCoordinate;\n")
                .append("uniform sampler2D inputImageTexture;\n")
                .append("uniform highp float texelWidthOffset;\n")
                .append("uniform highp float texelHeightOffset;\n")
                .append("void main()\n{\n")
                .append("    highp vec2 offset = vec2(texelWidthOffset, texelHeightOffset);\n")
                .append("    lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate) * ")
                .append((float) (weights[0] / total)).append(";\n");
        for (int i = 1; i <= radius; i++) {
            float w = (float) (weights[i] / total);
            // (float) i prints the step as 1.0, 2.0 and so on, the float literal GLSL ES needs to
            // multiply the vec2 offset.
            sb.append("    sum += texture2D(inputImageTexture, textureCoordinate + offset * ").append((float) i)
                    .append(") * ").append(w).append(";\n");
            sb.append("    sum += texture2D(inputImageTexture, textureCoordinate - offset * ").append((float) i)
                    .append(") * ").append(w).append(";\n");
        }
        sb.append("    gl_FragColor = sum;\n}\n");
        return sb.toString();
    }
}
