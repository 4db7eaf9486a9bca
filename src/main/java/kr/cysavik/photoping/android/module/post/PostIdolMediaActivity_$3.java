package kr.cysavik.photoping.android.module.post;
