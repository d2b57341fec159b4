/*
 * Shows a QR code for a text string, drawn from the view's top-left corner as a square whose side
 * is the view's height. createQrBitmap encodes the content with ZXing as UTF-8 and maps each
 * matrix module to codeColor or white in a pixel array. It then builds an ARGB bitmap and scales
 * it to the requested side. onDraw rebuilds that bitmap on every draw and keeps the latest one in
 * codeBitmap for gettCodeBitmap. setText changes the content and forces a redraw. codeColor is
 * static, so a color set through one instance applies to every instance from its next draw.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

/**
 * 显示二维码的View
 */
public class CodeView extends View
{
    /**
     * 画笔
     */
    private Paint paint = new Paint();

    /**
     * 二维码地址
     */
    String text = "";

    /**
     * 二维码黑色部分的颜色
     */
    private static int codeColor = Color.BLACK;

    /**
     * 创建二维码的位图
     * @param content 二维码地址
     * @param widthAndHeight 宽高
     * @throws WriterException
     */
    public static Bitmap createQrBitmap( String content, int widthAndHeight ) throws WriterException
    {
        // 配置参数
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // The character-set hint makes non-ASCII text encode as UTF-8 bytes rather than the
        // encoder's default charset.
        hints.put( EncodeHintType.CHARACTER_SET, "utf-8" );

        // 生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode( content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints );

        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 二维矩阵转为一维像素数组
        int[ ] pixels = new int[width * height];
        // The rows fill a row-major array, so with width 200 module (x=3, y=2) lands at index
        // 2*200+3 = 403.
        for ( int y = 0 ; y < height ; y++ )
        {
            for ( int x = 0 ; x < width ; x++ )
            {
                if ( matrix.get( x, y ) )
                {
                    // codeColor is read during each build, so a color change only shows once the
                    // bitmap is rebuilt.
                    pixels[y * width + x] = codeColor;
                }
                else
                {
                    pixels[y * width + x] = Color.WHITE;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        // The stride equals width because the array holds exactly one bitmap row per matrix row
        // with no padding.
        bitmap.setPixels( pixels, 0, width, 0, 0, width, height );
        // Filtering is off so module edges stay hard-edged when the bitmap is resized.
        Bitmap codeBitmap = Bitmap.createScaledBitmap( bitmap, widthAndHeight, widthAndHeight, false );
        return codeBitmap;
    }

    public CodeView(Context context)
    {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 设置二维码地址
     */
    public void setText( String t )
    {
        // Null or empty input is replaced by a fixed default address, so after this call text is
        // never empty; invalidate then makes onDraw re-encode it.
        text = TextUtils.isEmpty( t ) ? "http://www.qrcode.example" : t;

        invalidate();
    }

    /**
     * Holds the bitmap from the most recent successful draw and stays null until the first draw
     * with a nonzero height.
     */
    public Bitmap codeBitmap = null;

    public Bitmap gettCodeBitmap()
    {
        return codeBitmap;
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        try
        {
            // Height is 0 before layout, and encoding a 0-sized code is skipped. The square uses
            // only the height, so a view narrower than it is clipped on the right.
            if ( !TextUtils.isEmpty( text ) && getHeight() != 0 )
            {

                // A new bitmap is encoded on every draw, not only when the text or size changes.
                codeBitmap = createQrBitmap( text, getHeight() );
                canvas.drawBitmap( codeBitmap, 0, 0, paint );
            }
        }
        catch ( WriterException e )
        {
            // On an encoding failure nothing is drawn and codeBitmap keeps the previous draw's
            // bitmap.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        int width = View.MeasureSpec.getSize( widthMeasureSpec );
        int height = View.MeasureSpec.getSize( heightMeasureSpec );
        // Passing each spec's own size to resolveSize yields that size for EXACTLY and AT_MOST, so
        // the view takes all the space it is offered.
        setMeasuredDimension( resolveSize( width, widthMeasureSpec ), resolveSize( height, heightMeasureSpec ) );
    }

    /**
     * 设置二维码黑色部分的颜色
     */
    public void setCodeColor( int color )
    {
        // The field is static, so this changes the color for all CodeView instances, and only on
        // their next draw.
        codeColor = color;
    }

}
