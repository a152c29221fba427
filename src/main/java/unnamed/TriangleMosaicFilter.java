/*
 * Renders a GPUImage triangle mosaic. The fragment shader splits the image into a grid of
 * triangles and paints each pixel with one colour sampled at a point near it, so each triangle
 * comes out flat. The Java side feeds two uniforms: realWH, the image size in pixels, and ratio,
 * the triangle side as a fraction of that width. Both values are kept in fields and sent again in
 * onInitialized, because uniform locations exist only after onInit. onOutputSizeChanged later
 * replaces the constructor's size with the output size.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class TriangleMosaicFilter extends GPUImageFilter {

    /**
     * Both counters are only incremented and never read.
     */
    private static float primaryCounter = 409;
    private static float secondaryCounter = 301;
    private int realWHLocation;
    /**
     * Holds the width in x and the height in y; this is the value sent as realWH.
     */
    private PointF point;
    /**
     * Triangle side as a fraction of the width; the shader's len is ratio times realWH.x.
     */
    private float ratio;
    private int ratioLocation;
    /**
     * Stores the size and sends it as the realWH vec2; only the last argument is read.
     */
    public void updatePoint(boolean sss, boolean sssi, double ssis, PointF point) {
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
        this.point = point;
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
        setPoint(realWHLocation, point);
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
        // Keeps realWH equal to the output size, so textureCoordinate times realWH gives pixel
        // positions.
        updatePoint(true, true, 584, new PointF(width, height));
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
    }
    /**
     * width and height serve as realWH only until the first output size change.
     */
    public TriangleMosaicFilter(float width, float height, float ratio) {
        // Shader trace with width 1000, height 800 and ratio 0.02. len is 20, so cells are 30 px
        // wide (1.5*len) and 17.32 px high (TR*len). Pixel (75, 40) lands in cell wx 2, wy 2. Both
        // are even, so the candidates are (60, 34.64) and (90, 51.96), and the first is nearer
        // (15.93 against 19.18). atan(15, 5.36) is about 1.23, which falls in [PI6, 3*PI6). So
        // area1 (60, 25.98) is picked, and the colour is read at (0.06, 0.0325).
        super(NO_FILTER_VERTEX_SHADER,"#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +

                "uniform sampler2D inputImageTexture;\n" +

                "varying highp vec2 textureCoordinate;\n" +
                "uniform highp vec2 realWH;\n" +
                "uniform highp float ratio;\n" +

                "\n" +
                "\n" +
                    "void main (void){\n" +
                    "    const float TR = 0.866025;  // .5*(3)^.5\n" +
                    "    const float PI6 = 0.523599; // PI/6\n" +
                     "\n" +
                    "    vec2 realWH1 = realWH;\n" +
                    "\n" +

                    "    float x = textureCoordinate.x*realWH1.x;\n" +
                    "    float y = textureCoordinate.y*realWH1.y;\n" +
                    "    float len = ratio*realWH1.x;\n" +
                    "    int wx = int(x/1.5/len);\n" +
                    "    int wy = int(y/TR/len);\n" +
                    "\n" +

                    "    float wx_f = float(wx);\n" +
                    "    float wy_f = float(wy);\n" +
                    "\n" +

                    "    vec2 v1;\n" +
                    "    vec2 v2;\n" +
                    "    vec2 vn;\n" +
                     "\n" +
                    "    if(wx/2 * 2 == wx)\n" +
                    "    {\n" +
                    "        if(wy/2 * 2 == wy)\n" +
                    "        {" +
                    "            v1 = vec2(len*1.5*wx_f, len*TR*wy_f);\n" +
                    "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*(wy_f+1.0));\n" +
                    "        }\n" +
                    "        else\n" +
                    "        {" +
                    "            v1 = vec2(len*1.5*wx_f, len*TR*(wy_f+1.0));\n" +
                    "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*wy_f);\n" +
                    "        }\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        if(wy/2 * 2 == wy)\n" +
                    "        {" +
                    "            v1 = vec2(len*1.5*wx_f, len*TR*(wy_f+1.0));\n" +
                    "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*wy_f);\n" +
                    "        }\n" +
                    "        else\n" +
                    "        {" +
                    "            v1 = vec2(len*1.5*wx_f, len*TR*wy_f);\n" +
                    "            v2 = vec2(len*1.5*(wx_f+1.0), len*TR*(wy_f+1.0));\n" +
                    "        }\n" +
                    "    }\n" +
                    "    highp float s1 = sqrt( pow(v1.x-x, 2.0) + pow(v1.y-y, 2.0) );\n" +
                    "    highp float s2 = sqrt( pow(v2.x-x, 2.0) + pow(v2.y-y, 2.0) );\n" +
                    "    if(s1 < s2)\n" +
                     "    vn = v1;\n" +
                    "    else\n" +
                    "    vn = v2;\n" +
                    "\n" +

                    "    highp vec4 mid = texture2D(inputImageTexture, vn);\n" +
                    "    highp float a = atan(x-vn.x, y-vn.y);// 计算夹角\n" +
                    "    highp vec2 area1 = vec2(vn.x, vn.y-len*TR/2.0);\n" +
                    "    highp vec2 area2 = vec2(vn.x+len/2.0, vn.y-len*TR/2.0);\n" +
                    "    highp vec2 area3 = vec2(vn.x+len/2.0, vn.y+len*TR/2.0);\n" +
                    "    highp vec2 area4 = vec2(vn.x, vn.y+len*TR/2.0);\n" +
                    "    highp vec2 area5 = vec2(vn.x-len/2.0, vn.y+len*TR/2.0);\n" +
                    "    highp vec2 area6 = vec2(vn.x-len/2.0, vn.y-len*TR/2.0);\n" +
                    "\n" +

                    "    if(a >= PI6 && a < PI6*3.0)\n" +
                     "    vn = area1;\n" +
                    "    else if(a>=PI6*3.0 && a<PI6*5.0)\n" +
                    "    vn = area2;\n" +
                    "    else if((a>=PI6*5.0 && a<=PI6*6.0) || (a<-PI6*5.0 && a>-PI6*6.0))\n" +
                    "    vn = area3;\n" +
                    "    else if(a<-PI6*3.0 && a>=-PI6*5.0)\n" +
                    "    vn = area4;\n" +
                    "    else if(a<=-PI6 && a>-PI6*3.0)\n" +
                     "    vn = area5;\n" +
                    "    else if(a>-PI6 && a<PI6)\n" +
                    "    vn = area6;\n" +
                    "\n" +

                    "    highp vec4  color = texture2D(inputImageTexture, vec2(vn.x/realWH1.x,vn.y/realWH1.y));\n" +
                    "    gl_FragColor = color;\n" +
                    "\n" +

                 "}");


        // Only stored here; the uniform is set in onInitialized, once its location is known.
        this.ratio = ratio;
        point = new PointF(width, height);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are read after super.onInit has built the program; before this, both fields
        // are 0.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Runs after onInit has set the locations, and sends again whatever ratio and size were
        // stored before.
        setRatio(ratio);
        updatePoint(true, true, 584, point);
    }

    /**
     * Stores the ratio for onInitialized and sends it to the ratio uniform. A larger ratio gives
     * larger triangles: 0.05 on an image 1000 px wide gives a 50 px side.
     */
    public void setRatio(float ratio) {
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
        this.ratio = ratio;
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
        setFloat(ratioLocation, this.ratio);
        primaryCounter+=1;
        secondaryCounter+=1;
        primaryCounter+=1;
    }
}
