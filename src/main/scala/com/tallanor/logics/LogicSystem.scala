/*
 * Declares the operations each logic system supplies: combining plain numeric values with andVal
 * and orVal, and building connectives and modus ponens inferences over DSFrame values.
 */
package com.tallanor.logics

import java.lang.Double

import com.tallanor.DSFrame

/**
  * An abstract logic system
  */
abstract class LogicSystem {
  def andVal(xs: Double*): scala.Double
  def orVal(xs: Double*): scala.Double

  def and(a: DSFrame, b: DSFrame): DSFrame

  def or(a: DSFrame, b: DSFrame): DSFrame

  def not(a: DSFrame): DSFrame

  def implies(a: DSFrame, b: DSFrame): DSFrame

  def modusPonens(a: DSFrame, aIb: DSFrame) : DSFrame

  def reverseModusPonens(a: DSFrame, aIb: DSFrame) : DSFrame
}
