/*
 * Draws a cluster of circular thumbnails onto a canvas. Each bitmap is scaled to boundBoxSize and
 * then by the overall factor sizes[0]. It is clipped to a circle, with a sliver erased where it
 * meets a neighbour, and drawn at its own offset. StackLayoutHelper supplies the count limit,
 * sizes, offsets and per-item rotations.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class StackedBitmapDrawer {

    /**
     * Returns a new ARGB bitmap the same size as the input. A circle of radius
     * round(boundBoxSize/2) is drawn centred at that radius, then SRC_IN keeps only the source
     * pixels inside it. Example: boundBoxSize 100 gives a circle at (50,50) with radius 50.
     */
    public static final Bitmap createCircleBitmap(Bitmap bitmap, int boundBoxSize, int maskSize, int rotation, float inner) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        float rr = boundBoxSize / 2f;
        final float roundPx = Math.round(rr);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0,0, paint);

        // 按旋转角度挖去与相邻圆重叠的部分
        if (rotation != 360) {
            Matrix m = new Matrix();
            // A rotation of 360 skips the cut. Otherwise a clearing circle of the same radius is
            // centred at x = boundBoxSize*(1.5-inner) and rotated about the centre. With
            // boundBoxSize 100 and inner 0.15 it sits at x 135, erasing the strip from x 85 to 100
            // before rotation.
            m.setRotate(rotation, boundBoxSize / 2, maskSize / 2);
            canvas.setMatrix(m);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(boundBoxSize * (1.5f - inner), roundPx, roundPx, paint);
        }
        
        return output;
    }
    

    public static final void drawBitmapStack(Canvas canvas, int boundBoxSize, List<Bitmap>originBitmaps){
        if (originBitmaps==null)
            return;

        // The count is capped at StackLayoutHelper.getMaxCount, and that same count selects the
        // sizes.
        int max= Math.min(originBitmaps.size(), StackLayoutHelper.getMaxCount());

        drawBitmapStackSized(canvas, boundBoxSize, originBitmaps, max,StackLayoutHelper.getSizes(max));
    }

    public static final void drawBitmapStackSized(Canvas canvas, int boundBoxSize, List<Bitmap>originBitmaps,
                                                  int selectEnd, float[] sizes){
        // Uses a fixed overlap of 0.15.
        drawBitmapStackWithOverlap(canvas, boundBoxSize, originBitmaps, selectEnd, sizes,0.15f);
    }
    
    /** 
     *<b>圆圈堆叠图片绘制</b>
     * @param canvas 绘图布
     * @param boundBoxSize 每张图片缩放后的边长
     * @param originBitmaps  堆叠图片的资源
     * @param selectEnd 选取[0,selectEnd)的位图进行堆叠
     * @param sizes 布局参数,sizes[0]为整体缩放比例
     * @param overlap 裁圆时使用的重叠比例
     */
    public static final void drawBitmapStackWithOverlap(Canvas canvas, int boundBoxSize, List<Bitmap>originBitmaps,
                                                                 int selectEnd, float[] sizes,
                                                                 float overlap){

        if (originBitmaps==null)
            return;

        float[] rotates= StackLayoutHelper.getRotations(selectEnd);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true); 
        //图片缩小  
        Matrix matrix = new Matrix();
        matrix.postScale(sizes[0], sizes[0]);
        
        canvas.save();
        
        // selectEnd must not exceed the list size or the rotations length. The loop stops at the
        // first null bitmap, so the bitmaps after it are not drawn.
        for (int i = 0; i < selectEnd; i++) { 
            Bitmap bitmap = originBitmaps.get(i);

            if (bitmap==null)
                break;

            Matrix matrix1 = new Matrix();
            // Example: a 200x200 bitmap with boundBoxSize 100 and sizes[0] 0.8 becomes 80x80,
            // since the box scale of 0.5 is followed by 0.8.
            matrix1.postScale((float)boundBoxSize/(float)bitmap.getWidth(), (float)boundBoxSize/(float)bitmap.getHeight());

            // Each item's save and restore undo its translate, so every offset is measured from
            // the same origin instead of adding up.
            canvas.save();

            matrix1.postConcat(matrix);

            float[] offsets=StackLayoutHelper.getOffset(selectEnd, i,  boundBoxSize, sizes);
            canvas.translate(offsets[0],offsets[1]);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix1, true);

            // The resized width is passed as the box size so the circle matches the scaled image.
            Bitmap circleBitmap=StackedBitmapDrawer.createCircleBitmap(resizedBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(),
                    (int) rotates[i],overlap);
            canvas.drawBitmap(circleBitmap, 0,0, paint);
            canvas.restore();
        }
        canvas.restore();
    }

}
