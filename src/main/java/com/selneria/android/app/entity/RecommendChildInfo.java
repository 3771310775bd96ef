package com.selneria.android.app.entity;

/** Named by an entity class that nothing reads yet; it has no members until a screen uses it. */
public class RecommendChildInfo {
}
