/*
 * Fixes the envelope's data type to ProductInfoData; adds no fields.
 */
package com.json.product;

import com.json.JsonResult;

/**
 * Reply of product/detail.action.
 */
public class ProductInfoResult extends JsonResult<ProductInfoData> {
	private static final long serialVersionUID = 1L;
}
