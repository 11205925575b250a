package com.fol

/**
 * A variable, printed as X:type once it has a type.
 */
class Variable(name: String, private var varType: String = null) extends Symbol(name) {
  def getType: String = varType

  def setType(t: String): Unit = varType = t

  override def toString: String = if (varType == null) name else s"$name:$varType"
}
