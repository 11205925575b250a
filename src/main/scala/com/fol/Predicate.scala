package com.fol

import scala.collection.JavaConverters._

class Predicate(name: String, args: java.util.List[Symbol]) extends Term(name, args) {
  def this(name: String, args: Symbol*) = this(name, new java.util.ArrayList[Symbol](args.asJava))

  /**
   * Gives each variable inside this predicate the type of the same-named variable in vars.
   */
  def applyVarTypes(vars: java.util.List[Variable]): Unit = args.asScala.foreach {
    case v: Variable => vars.asScala.find(_.getName == v.getName).foreach(t => v.setType(t.getType))
    case p: Predicate => p.applyVarTypes(vars)
    case _ =>
  }
}
