/*
 * RxJava predicate that keeps a category whose nameCard equals the nameCategory of the single
 * listCards entry picked by index at construction.
 */
package com.minotix.adivina.Class

import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Response.VO.UpdateCategoriesVO

import io.reactivex.functions.Predicate

class CategoryNameFilter : Predicate<CategoriesVO>
{
	private var listCards: List<UpdateCategoriesVO>
	private var index : Int

	/**
	 * The list is held by reference, so later changes to that list object change what test
	 * compares against.
	 */
	constructor(_listCards: List<UpdateCategoriesVO>, _index: Int)
	{
		this.listCards = _listCards
		this.index = _index
	}

	@Throws(Exception::class)
	override fun test(card: CategoriesVO): Boolean
	{
		// index must be in range, or test throws.
		return card.nameCard == this.listCards[this.index].nameCategory
	}
}
