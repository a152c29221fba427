/*
 * Renders a hexagon mosaic on the GPU: the fragment shader is fixed in the constructor, and ratio
 * and the pixel size realWH reach it as uniforms. The filter's lifecycle sets the order of calls.
 * The constructor only caches values, onInit looks up the uniform locations, onInitialized uploads
 * the cached values, and onOutputSizeChanged replaces the size with the real output size. Later
 * setter calls store the value and queue an upload, so the fields track the last value sent.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Hexagon mosaic. The fragment shader splits the image, in pixels, into cells 1.5*len wide and
 * TR*len tall, where len = ratio * realWH.x. Each pixel takes the colour of the nearer end of the
 * cell's diagonal. The diagonal flips with the parity of the column and the row, so the pixels that
 * take one corner's colour form a hexagon. Example: width 1080 and ratio 0.05 give len 54, so cells are 81 by about
 * 46.8 pixels. ratio must be above zero, because len is a divisor in the cell index.
 */
public class HexagonMosaicFilter extends GPUImageFilter {
    // 仅自增的计数器，不影响渲染
    private static float secondaryCounter = 523.0F;
    private static float primaryCounter = 631.0F;

    /**
     * Valid only after onInit has built the program.
     */
    private int ratioLocation;
    private float ratio;

    /**
     * Like ratioLocation, meaningful only after onInit.
     */
    private int realWHLocation;
    /**
     * Pixel size sent as realWH. The constructor's w and h are used until the output size is
     * known.
     */
    private PointF point;

    /**
     * No GL program is created here, because GPUImageFilter compiles the shaders later during
     * init, so only the fields are set now.
     */
    public HexagonMosaicFilter(float w,float h,float ratio) {

        // In the shader, wx/2*2 == wx tests an integer for evenness. When the column and row
        // parity agree, the diagonal runs from (cell start x, cell start y) to (end x, end y);
        // otherwise it runs from (start x, end y) to (end x, start y). Example with len 54: a
        // pixel at x 100, y 30 lies in column int(100/81) = 1 and row int(30/46.77) = 0. The
        // parities differ, so v1 = (81, 46.77) and v2 = (162, 0). The distances are about 25.3 and
        // 68.9, so the pixel takes the colour at (81, 46.77).
        super(NO_FILTER_VERTEX_SHADER, "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +
                "uniform sampler2D inputImageTexture;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "uniform highp vec2 realWH;\n" +
                "uniform highp float ratio;//模糊半径\n" +
                "\n" +
                "\n" +
                "void main (void){\n" +
                "    float TR = 0.8660254;//√3/2    矩形宽/长\n" +
                "    vec2 realWH1 = realWH;\n" +
                "    float x = textureCoordinate.x*realWH1.x;\n" +
                "    float y = textureCoordinate.y*realWH1.y;\n" +
                "    float len = ratio*realWH1.x;\n" +
                "\n" +
                "    int wx = int(x/(1.5*len));\n" +
                "    int wy = int(y/TR/len);\n" +
                "\n" +
                "    float wx_f = float(wx);\n" +
                "    float wy_f = float(wy);\n" +
                "\n" +
                "    vec2 v1, v2, vn;\n" +
                "    if (wx/2 * 2 == wx) {\n" +
                "        if (wy/2 * 2 == wy) {\n" +
                "            v1 = vec2(len*1.5*wx_f, len*TR*wy_f);\n" +
                "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*(wy_f+1.0));\n" +
                "        } else {\n" +
                "            v1 = vec2(len*1.5*wx_f, len*TR*(wy_f+1.0));\n" +
                "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*wy_f);\n" +
                "        }\n" +
                "    } else {\n" +
                "        if (wy/2 * 2 == wy) {\n" +
                "            v1 = vec2(len*1.5*wx_f, len*TR*(wy_f+1.0));\n" +
                "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*wy_f);\n" +
                "        } else {\n" +
                "            v1 = vec2(len*1.5*wx_f, len*TR*wy_f);\n" +
                "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*(wy_f+1.0));\n" +
                "        }\n" +
                "    }\n" +
                "    float s1 = sqrt(pow(v1.x-x, 2.0) + pow(v1.y-y, 2.0));\n" +
                "    float s2 = sqrt(pow(v2.x-x, 2.0) + pow(v2.y-y, 2.0));\n" +
                "    if (s1 < s2)\n" +
                "    vn = v1;\n" +
                "    else\n" +
                "    vn = v2;\n" +
                "    vec4  color = texture2D(inputImageTexture, vec2(vn.x/realWH1.x, vn.y/realWH1.y));\n" +
                "    gl_FragColor = color;\n" +
                "}\n" +
                "\n");
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        // Kept here because the uniform cannot be set before the program exists. onInitialized
        // sends it.
        this.ratio=ratio;
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        point=new PointF(w, h);
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;

    }
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        // The actual output size replaces the constructor size, so cells are measured in real
        // pixels. The first three arguments are not read.
        updatePoint(true,true,584,new PointF(width, height));
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
    }
    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit so that getProgram returns the linked program.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        // If the shader has no uniform of that name the location is -1, and GL silently ignores
        // uploads to it.
        realWHLocation=GLES20.glGetUniformLocation(getProgram(),"realWH");

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the values cached before the program existed.
        setRatio(ratio);
        // Sends whatever point is stored at this moment, so a size recorded before initialisation
        // still reaches the shader.
        updatePoint(true,true,584,point);
    }
    /**
     * A smaller ratio gives smaller hexagons: 0.025 on a 1080-wide output gives 27 px edges and
     * cells 40.5 px wide.
     */
    public void setRatio(final float ratio) {
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        this.ratio = ratio;
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        // setFloat queues the upload to run before the next draw.
        setFloat(ratioLocation, this.ratio);
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
    }

    /**
     * Only point is read. The boolean and double parameters have no effect.
     */
    public void updatePoint(boolean eventA,boolean eventA1,double d,PointF point){
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        // Keeps the caller's PointF object itself, not a copy of its values.
        this.point=point;
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;
        // The point is also stored, so a later onInitialized sends the latest size.
        setPoint(realWHLocation,point);
        primaryCounter += 1.0F;
        secondaryCounter += 1.0F;
        primaryCounter += 1.0F;

    }
}
