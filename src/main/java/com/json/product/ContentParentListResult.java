package com.json.product;

import com.json.JsonResult;

/**
 * Reply of content/productList.action: the products and VIP plans that hold a content.
 */
public class ContentParentListResult extends JsonResult<ContentParentListData> {
	private static final long serialVersionUID = 1L;
}
