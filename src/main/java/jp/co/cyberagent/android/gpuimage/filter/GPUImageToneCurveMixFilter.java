/*
 * Maps each colour channel through a 256-entry lookup texture and blends the result with the
 * original by a uniform weight. The table starts as identity. setFromCurveFileInputStream parses
 * curve points, turns each curve into 256 levels with evaluate, chains the composite curve into
 * each colour curve and queues an upload. onInit finds the uniform locations, and onInitialized
 * sends the weight and queues the first upload. From then on, onDrawArraysPre binds the table
 * texture to unit 3 on every draw once it exists.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Applies a Photoshop tone curve (.acv: the composite curve, then the red, green and blue ones) and
 * mixes the curved colour with the original by mixPercent (1.0, the default, is the full curve).
 */
public class GPUImageToneCurveMixFilter extends GPUImageFilter {
    /**
     * Each channel value, 0..1, is the x coordinate into the one-row table, and that entry's
     * matching channel is read. Red 0.5 falls midway between entries 127 and 128 and, with linear
     * filtering, reads their average.
     */
    public static final String TONE_CURVE_MIX_FRAGMENT_SHADER = "" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D toneCurveTexture;\n" +
            " uniform lowp float mixPercent;\n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp float r = texture2D(toneCurveTexture, vec2(textureColor.r, 0.0)).r;\n" +
            "     lowp float g = texture2D(toneCurveTexture, vec2(textureColor.g, 0.0)).g;\n" +
            "     lowp float b = texture2D(toneCurveTexture, vec2(textureColor.b, 0.0)).b;\n" +
            "     gl_FragColor = vec4(mix(textureColor.rgb, vec3(r, g, b), mixPercent), textureColor.a);\n" +
            " }";

    private static final String TAG = "ToneCurveMixFilter";
    private int curveTexture = OpenGlUtils.NO_TEXTURE;
    private int curveTextureLocation;
    private int mixPercentLocation;
    private float mixPercent = 1.0f;
    /** 256 RGBA entries: each channel maps an input level to its output level. */
    private final byte[] table = new byte[256 * 4];

    public GPUImageToneCurveMixFilter() {
        super(NO_FILTER_VERTEX_SHADER, TONE_CURVE_MIX_FRAGMENT_SHADER);
        for (int i = 0; i < 256; i++) {
            // Identity table: entry i maps each channel to i. The cast turns levels above 127
            // negative in Java, but the bits are what GL_UNSIGNED_BYTE reads, so 200 still uploads
            // as 200.
            table[i * 4] = table[i * 4 + 1] = table[i * 4 + 2] = (byte) i;
            table[i * 4 + 3] = (byte) 255;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        curveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        mixPercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixPercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // setMixPercent only stored the weight while uninitialised, so it is sent here. The table
        // upload is queued again so that a curve loaded before initialisation reaches GL.
        setMixPercent(mixPercent);
        uploadTable();
    }

    @Override
    protected void onDrawArraysPre() {
        // Skipped until a queued upload has created the texture.
        if (curveTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
            GLES20.glUniform1i(curveTextureLocation, 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{curveTexture}, 0);
        // Reset so the next upload generates a new texture id.
        curveTexture = OpenGlUtils.NO_TEXTURE;
    }

    public void setMixPercent(float mixPercent) {
        this.mixPercent = mixPercent;
        if (isInitialized()) {
            setFloat(mixPercentLocation, mixPercent);
        }
    }

    /**
     * Reads an .acv file. A file that cannot be read leaves the curve as it was (identity at first).
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            // The first short is read and ignored; the second is the number of curves.
            in.readShort();
            int count = in.readShort();
            int[][] curves = new int[4][];
            for (int c = 0; c < count; c++) {
                // DataInputStream reads big-endian signed 16-bit values.
                int points = in.readShort();
                int[] xy = new int[points * 2];
                for (int p = 0; p < points; p++) {
                    // Each point is stored as output level, then input level.
                    xy[p * 2 + 1] = in.readShort();
                    xy[p * 2] = in.readShort();
                }
                // Curves after the fourth are read but discarded; missing ones stay null, which
                // evaluate turns into identity.
                if (c < 4) {
                    curves[c] = xy;
                }
            }
            input.close();
            int[] composite = evaluate(curves[0]);
            for (int ch = 0; ch < 3; ch++) {
                int[] channel = evaluate(curves[ch + 1]);
                for (int i = 0; i < 256; i++) {
                    // The composite curve runs first and the channel curve on its output: with an
                    // identity composite and a red curve taking 128 to 160, red entry 128 becomes
                    // 160. evaluate clamps to 0..255, so composite[i] always indexes inside
                    // channel. Alpha bytes are never touched.
                    table[i * 4 + ch] = (byte) channel[composite[i]];
                }
            }
            // The runnable wraps table when it runs, without copying, so if another curve loads
            // before the next draw, the newer table is the one uploaded.
            uploadTable();
        } catch (IOException e) {
            Log.e(TAG, "bad curve file", e);
        }
    }

    private void uploadTable() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                // The id is generated once; later uploads replace the image on the same texture.
                if (curveTexture == OpenGlUtils.NO_TEXTURE) {
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    curveTexture = ids[0];
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Clamping keeps lookups at 0.0 and 1.0 on the end entries instead of blending
                // them with the opposite end.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(table));
            }
        });
    }

    /**
     * Natural cubic spline through the (input, output) points, sampled at 0..255 and clamped to
     * 0..255. Outside the first and last input the end outputs hold. No points gives identity.
     */
    static int[] evaluate(int[] xy) {
        int[] out = new int[256];
        int n = xy == null ? 0 : xy.length / 2;
        if (n == 0) {
            for (int i = 0; i < 256; i++) {
                out[i] = i;
            }
            return out;
        }
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = xy[i * 2];
            y[i] = xy[i * 2 + 1];
        }
        // Second derivatives, natural end conditions, by the tridiagonal sweep.
        double[] m = new double[n];
        double[] u = new double[n];
        // With one or two points this loop does not run, m stays all zero and the curve becomes
        // straight-line interpolation.
        for (int i = 1; i < n - 1; i++) {
            double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            double p = sig * m[i - 1] + 2.0;
            m[i] = (sig - 1.0) / p;
            double d = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6.0 * d / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        // Natural end: zero second derivative at the last point; m[0] stays zero because the sweep
        // starts at index 1.
        m[n - 1] = 0.0;
        for (int k = n - 2; k >= 0; k--) {
            m[k] = m[k] * m[k + 1] + u[k];
        }
        // Inputs are expected in ascending order; because i only grows, seg only moves forward and
        // the whole scan is linear.
        int seg = 0;
        for (int i = 0; i < 256; i++) {
            double v;
            if (n == 1 || i <= x[0]) {
                v = y[0];
            } else if (i >= x[n - 1]) {
                v = y[n - 1];
            } else {
                while (i > x[seg + 1]) {
                    seg++;
                }
                double h = x[seg + 1] - x[seg];
                double a = (x[seg + 1] - i) / h;
                double b = (i - x[seg]) / h;
                // With m all zero this is linear interpolation: points (0, 0) and (255, 255) give
                // a = 155/255 and b = 100/255 at i = 100, so v = 100.
                v = a * y[seg] + b * y[seg + 1]
                        + ((a * a * a - a) * m[seg] + (b * b * b - b) * m[seg + 1]) * h * h / 6.0;
            }
            // Rounded then clamped, so a spline overshoot of 260 is stored as 255 and −3 as 0.
            out[i] = (int) Math.max(0, Math.min(255, Math.round(v)));
        }
        return out;
    }
}
