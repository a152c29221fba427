/*
 * Adds two extra input textures to the single-input filter. setBitmap2 and setBitmap3 queue an
 * upload through runOnDraw, so each bitmap reaches GL only at the next draw. onInit must have
 * found the extra attribute and sampler locations by then. onDrawArraysPre binds texture2 to unit
 * 3 and texture3 to unit 4 before every draw. Both extra inputs read one shared coordinate buffer
 * built once in the constructor, and onDestroy deletes the textures and marks them empty again.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * A filter with two extra input images, sampled as inputImageTexture2 and inputImageTexture3 at
 * textureCoordinate2 and textureCoordinate3. The extra bitmaps are uploaded on the next draw and
 * are never recycled here; a null or recycled bitmap leaves its texture unset.
 */
public class GPUImageThreeInputFilter extends GPUImageFilter {
    /**
     * Passes all three coordinate sets through untouched; subclass fragment shaders read them
     * under the varying names declared here.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "attribute vec4 inputTextureCoordinate3;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "varying vec2 textureCoordinate3;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
            "}";

    private int coordinateAttribute2;
    private int coordinateAttribute3;
    private int textureUniform2;
    private int textureUniform3;
    /**
     * NO_TEXTURE means not uploaded yet. The queued upload only runs while it holds, so once a
     * bitmap is loaded, later setBitmap2 calls change nothing until onDestroy resets it; texture3
     * follows the same rule.
     */
    private int texture2 = OpenGlUtils.NO_TEXTURE;
    private int texture3 = OpenGlUtils.NO_TEXTURE;
    /**
     * Shared by both extra coordinate attributes.
     */
    private final FloatBuffer coordinates;

    public GPUImageThreeInputFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
        // The main image is drawn unrotated and unflipped, so the extra inputs use the same
        // coordinates and line up pixel for pixel with it.
        float[] coords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        // Direct buffer in native byte order, as glVertexAttribPointer needs for client-side
        // arrays, four bytes per float.
        coordinates = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        coordinates.put(coords).position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        coordinateAttribute2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        coordinateAttribute3 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        textureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        textureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    public void setBitmap2(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Checked again when the upload runs, since the bitmap may be recycled between the
                // call and the next draw.
                if (texture2 == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    // Unit 3 is the one onDrawArraysPre binds texture2 to and names in its sampler
                    // uniform.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    texture2 = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    public void setBitmap3(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (texture3 == OpenGlUtils.NO_TEXTURE && !bitmap.isRecycled()) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    texture3 = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(2, new int[]{texture2, texture3}, 0);
        // Marking the ids empty lets a later setBitmap2 or setBitmap3 upload again if the filter
        // is initialised anew.
        texture2 = OpenGlUtils.NO_TEXTURE;
        texture3 = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(coordinateAttribute2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        // The sampler value 3 must match GL_TEXTURE3 chosen above, or the shader reads whatever
        // texture is bound on a different unit.
        GLES20.glUniform1i(textureUniform2, 3);
        // glVertexAttribPointer reads a client buffer from its current position, so each attribute
        // rewinds the shared buffer to 0 first.
        coordinates.position(0);
        GLES20.glVertexAttribPointer(coordinateAttribute2, 2, GLES20.GL_FLOAT, false, 0, coordinates);

        GLES20.glEnableVertexAttribArray(coordinateAttribute3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3);
        GLES20.glUniform1i(textureUniform3, 4);
        coordinates.position(0);
        GLES20.glVertexAttribPointer(coordinateAttribute3, 2, GLES20.GL_FLOAT, false, 0, coordinates);
    }
}
