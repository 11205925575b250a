package com.util.property

import com.fol.{Predicate, Variable}

/**
 * A property of an object, with its predicate forms.
 */
abstract class Property(val property: Any) {
  def predicateForm: Predicate

  def nonDSPredicateForm: Predicate

  def boundForm(t: Seq[Variable]): Property
}
