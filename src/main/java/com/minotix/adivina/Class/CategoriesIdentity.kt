/*
 * RxJava mapping function that returns the given category list unchanged, for use wherever a
 * Function is required.
 */
package com.minotix.adivina.Class

import com.minotix.adivina.Response.CategoriesVO

import io.reactivex.functions.Function

object CategoriesIdentity : Function<List<CategoriesVO>, List<CategoriesVO>>
{
	@Throws(Exception::class)
	override fun apply(categories: List<CategoriesVO>): List<CategoriesVO> {
		return categories
	}
}
