package com.minotix.adivina.Class

import com.minotix.adivina.Response.CategoriesVO
import com.minotix.adivina.Response.VO.UpdateCategoriesVO

import io.reactivex.functions.Predicate

class CategoryNameFilter<T>  : Predicate<CategoriesVO>
{
	private var listCards: List<T>
	private var index : Int

	constructor(_listCards: List<T>, _index: Int)
	{
		this.listCards = _listCards
		this.index = _index
	}

	@Throws(Exception::class)
	override fun test(card: CategoriesVO): Boolean
	{
		// listCards must hold UpdateCategoriesVO items and index must be in range, or test throws.
		return card.nameCard == (this.listCards[this.index] as UpdateCategoriesVO).nameCategory
	}
}
