package com.cyvimex.jpegturbo;

//使用 JPEG-Turbo 进行 bitmap 压缩
public class CyvimexJpeg {
    /***
     * @param bitmap bitmap对象
     * @param w bitmap 宽度
     * @param h bitmap 高度
     * @param quality 压缩质量
     * @param outfile_pathname 输出文件路径
     * @param optimize 是否进行哈夫曼优化
     * @return 错误信息
     */
    public native static String compressBitmap(Object bitmap, int w, int h,
                                               int quality, String outfile_pathname, boolean optimize);
}
