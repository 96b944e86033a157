/*
 * Builds the configuration handed to the Fresco pipeline: images are downsampled while decoding,
 * memory chunks live in Java buffers, and the experimental switch turns off the native code.
 */
package com.obnovan.qubo.utils;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco 图片管道配置：开启解码采样，使用 Java 堆内存块、不加载 native 代码
 */
public class ImagePipelineConfigFactory {

	public static ImagePipelineConfig getImagePipelineConfig(Context context) {
		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
				.setDownsampleEnabled(true)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
		builder.experiment().setNativeCodeDisabled(true);
		return builder.build();
	}
}
