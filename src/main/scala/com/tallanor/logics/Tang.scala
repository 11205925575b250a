/*
 * Tang combines DSFrame arguments into a new two-element DSFrame, labelled with a compound formula
 * string and its negation, using each input's getBel and getPl values. Every connective and rule
 * builds the result the same way: constructFrame, clearMasses, three setMass calls (formula,
 * negation, both), then normalizeMasses last. andVal and orVal apply the same product and mean to
 * plain numbers.
 */
package com.tallanor.logics

import com.tallanor.DSFrame
import com.tallanor.util.LogicUtils.{hA, hF}
import com.fol.Predicate

class Tang extends LogicSystem{

  /**
   * Product of the inputs; reduceLeft throws on an empty argument list.
   */
  def andVal(xs: java.lang.Double*) = xs.map(_.doubleValue).reduceLeft(_*_)
  /**
   * Arithmetic mean, so 0.2 and 0.6 give 0.4.
   */
  def orVal(xs: java.lang.Double*) = xs.map(_.doubleValue).reduceLeft(_+_) / xs.length

  def and(x: DSFrame, y: DSFrame): DSFrame = {
    val (xF, yF) = (hF(x), hF(y))
    val (frameF, frameA) = ("and(" + xF + ", " + yF + ")", "not(and(" + xF + ", " + yF + "))")
    // With Bel 0.6 and 0.5 and Pl 0.8 and 0.9, alpha is 0.3, beta is 0.2*0.1 = 0.02, and both get
    // 0.68.
    val (alpha, beta) = ((x.getBel(xF) * y.getBel(yF)), ((1-x.getPl(xF)) * (1-y.getPl(yF))))
    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alpha, frameF)
    frame.setMass(beta, frameA)
    frame.setMass((1-(beta+alpha)), frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  def or(x: DSFrame, y: DSFrame): DSFrame = {
    val (xF, yF) = (hF(x), hF(y))
    val (frameF, frameA) = ("or(" + xF + ", " + yF + ")", "not(or(" + xF + ", " + yF + "))")
    // With Bel 0.6 and 0.4 and Pl 0.8 and 1.0, masses are 0.5, 0.1 and 0.4.
    val (alpha, beta) = ((x.getBel(xF) + y.getBel(yF))/2, (x.getPl(xF) + y.getPl(yF))/2)
    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alpha, frameF)
    frame.setMass(1-beta, frameA)
    frame.setMass(beta-alpha, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  def not(x: DSFrame): DSFrame = {
    val xF = hF(x)
    val (frameF, frameA) = ("not(" + xF + ")", "not(not("+xF+"))")
    val (alpha, beta) = (x.getBel(xF), x.getPl(xF))
    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    // The input's belief moves to the double negation and its disbelief (1 - Pl) to the negation.
    frame.setMass(alpha, frameA)
    frame.setMass(1-beta, frameF)
    frame.setMass(beta-alpha, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  def implies(x: DSFrame, y: DSFrame): DSFrame = {
    val (xF, yF) = (hF(x), hF(y))
    val (frameF, frameA) = ("implies(" + xF + ", " + yF + ")", "not(implies(" + xF + ", " + yF + "))")
    // With Bel 0.4 and 0.6 and Pl 0.8 and 0.6, alpha is 0.5, beta is 0.3, and both get 0.2.
    val (alpha, beta) = ((x.getBel(xF) + y.getBel(yF))/2, ((1-x.getPl(xF)) + (1-y.getPl(yF)))/2)
    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alpha, frameF)
    frame.setMass(beta, frameA)
    frame.setMass((1-(beta+alpha)), frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  def modusPonens(a: DSFrame, aIb: DSFrame): DSFrame = {
    val (aF, aIbF) = (hF(a), hF(aIb))
    // bF is the predicate variable at index 1 of aIb's formula
    val bF = com.util.Util.createPredVars(aIbF).get(1) match {
      case p: Predicate => p.toString()
      case other => other.toString()
    }
    val bA = "not("+bF+")"
    val b = DSFrame.constructFrame(bF, bA)
    b.clearMasses()
    val (alpha, beta) = ((a.getBel(aF) * aIb.getBel(aIbF)), (1-a.getPl(aF)) * (1-aIb.getPl(aIbF)))
    b.setMass(alpha, bF)
    b.setMass(beta, bA)
    b.setMass((1-(beta+alpha)), bF, bA)
    b.normalizeMasses()
    b
  }

  def reverseModusPonens(a: DSFrame, aIb: DSFrame): DSFrame = {
    // hA is used for a, unlike modusPonens, which uses hF.
    val (aF, aIbF) = (hA(a), hF(aIb))
     val bF = com.util.Util.createPredVars(aIbF).get(1) match {
      case p:Predicate => p.toString()
      case other => println("WARNING: COULDN'T CAST AS PREDICATE"); other.toString()
    }
    // strips the surrounding "not(" ... ")" from bF
    val bA = bF.substring(4, bF.length()-1)
    val b = DSFrame.constructFrame(bF, bA)
    b.clearMasses()
    val (alpha, beta) = ((1-a.getPl(aF)) * aIb.getBel(aIbF), a.getBel(aF)*(1-aIb.getPl(aIbF)))
    // Alpha goes to the stripped formula, and beta goes to bF.
    b.setMass(alpha, bA)
    b.setMass(beta, bF)
    b.setMass((1-(beta+alpha)), bA, bF)
    b.normalizeMasses()
    b
  }
}
