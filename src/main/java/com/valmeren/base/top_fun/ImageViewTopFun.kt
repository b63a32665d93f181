/*
 * Loads images into an ImageView through Glide in three shapes: rounded corners, plain center-crop
 * and circle. Each function builds its RequestOptions first and starts the load only when the view
 * has a context. Each also sets a placeholder and error image from a resource id, and attaches a
 * thumbnail request that shows while the main url loads. The rounded and circle variants size the
 * request to the view's current width and height and cache only the transformed resource on disk.
 */
package com.valmeren.base.top_fun

import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valmeren.base.R

/**
 * 加载图片扩展函数
 */
fun ImageView.loadRoundImage(url:Any?,radius:Int=1,resId: Int = R.mipmap.img_placeholder) {
    // Radius is given in dp and converted to pixels for RoundedCorners; for example, radius 8 on a
    // screen of density 2.0 gives a 16 px corner.
    val requestOptions = if (radius == 0){
        RequestOptions().centerCrop()
    }else {
        RequestOptions.bitmapTransform(
            MultiTransformation<Bitmap>(
                CenterCrop(), RoundedCorners(ConvertUtils.dp2px(radius.toFloat()))
            )
        )
    }
    // RoundedCorners rejects a radius of 0, so that radius gets a plain center-crop here too.
    val transformation: Transformation<Bitmap> = if (radius == 0) CenterCrop() else
        MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(radius.toFloat())))
    requestOptions.placeholder(resId).error(resId)
        .override(this.width, this.height)
        .transform(transformation)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    // The thumbnail loads the placeholder resource through the same transformation, so the
    // placeholder shown first already has the final corner shape.
    context?.let {
        // 占位图作为缩略图，同样做圆角处理
        GlideApp
            .with(it)
            .load(url)
            .dontAnimate()
            .apply(requestOptions)
            .thumbnail(Glide.with(it).load(resId).apply(
                RequestOptions().transform(transformation)
            ))
            .into(this)
    }
}

fun ImageView.loadNormalImage(url:Any?,resId: Int = R.mipmap.img_placeholder) {
    val requestOptions = RequestOptions().centerCrop()

    // Here the thumbnail is the same url loaded without any options, not the placeholder resource.
    context?.let {
        GlideApp
            .with(it)
            .load(url)
            .dontAnimate()
            .apply(requestOptions
                .placeholder(resId)
                .error(resId))
            .thumbnail(Glide.with(it).load(url))
            .into(this)
    }
}

fun ImageView.loadCircleImage(url:Any?, resId: Int = R.mipmap.img_placeholder_head_blue) {
    val requestOptions = RequestOptions()
        .circleCrop()
        .placeholder(resId)
        .error(resId)
        .override(this.width, this.height)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    // The thumbnail's circle comes from center-crop plus a 500 dp corner radius rather than from
    // circleCrop.
    context?.let {
        // 占位图作为缩略图，同样做圆形处理
        GlideApp
            .with(it)
            .load(url)
            .apply(requestOptions)
            .thumbnail(Glide.with(it).load(resId).apply(
                RequestOptions().transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(500.0f))))
            ))
            .into(this)
    }
}
