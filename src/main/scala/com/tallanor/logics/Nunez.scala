/*
 * Implements LogicSystem using min and max for plain values and belief intervals for frames. Each
 * connective reads the belief and plausibility of its operands' formulas, takes a lower bound
 * alpha and an upper bound beta, and builds a new frame over the result formula and its negation.
 * That frame gets mass alpha on the formula, 1-beta on the negation and beta-alpha on the pair.
 */
package com.tallanor.logics

import com.tallanor.DSFrame
import com.fol.Predicate
import com.util.Util
import java.lang.Double
import com.tallanor.util.LogicUtils
import com.tallanor.util.LogicUtils._

/**
  * Nunez Logic
  */
class Nunez extends LogicSystem {
  override def andVal(xs: Double*) : scala.Double = xs.min
  override def orVal(xs:Double*) : scala.Double = xs.max

  /**
   * Worked example: bel/pl of x are 0.6/0.9 and of y are 0.4/0.7, so alpha=0.4 and beta=0.7,
   * giving masses 0.4, 0.3 and 0.3, which sum to 1.
   */
  override def and(x: DSFrame, y: DSFrame): DSFrame = {
    val xF = hF(x)
    val yF = hF(y)
    val frameF = s"and($xF, $yF)"
    val frameA = s"not(and($xF, $yF))"
    val (alpha,beta) = (math.min(x.getBel(xF), y.getBel(yF)), math.min(x.getPl(xF), y.getPl(yF)))

    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alpha, frameF)
    frame.setMass(1-beta, frameA)
    frame.setMass(beta-alpha, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  /**
   * This mirrors and, but with max, so the result is at least as believed as the stronger operand.
   */
  override def or(x: DSFrame, y: DSFrame): DSFrame = {
    val xF = hF(x)
    val yF = hF(y)
    val frameF = s"or($xF, $yF)"
    val frameA = s"not(or($xF, $yF))"
    val(alpha, beta) = (math.max(x.getBel(xF), y.getBel(yF)), math.max(x.getPl(xF), y.getPl(yF)))

    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alpha, frameF)
    frame.setMass(1-beta, frameA)
    frame.setMass(beta-alpha, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  /**
   * Negation swaps the interval: belief in not(x) is 1-pl(x), and x's own belief becomes mass on
   * not(not(x)).
   */
  override def not(x: DSFrame): DSFrame = {
    val xF = hF(x)
    val frameF = s"not($xF)"
    val frameA = s"not(not($xF))"
    val(alpha, beta) = (x.getBel(xF), x.getPl(xF))

    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(1-beta, frameF)
    frame.setMass(alpha, frameA)
    frame.setMass(beta-alpha, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  override def implies(x: DSFrame, y: DSFrame): DSFrame = {
    val xF = hF(x)
    val yF = hF(y)
    val frameF = s"implies($xF, $yF)"
    val frameA = s"not(implies($xF, $yF))"
    // Uses x implies y as not-x or y, so alpha is max(1-pl(x), bel(y)) and beta is max(1-bel(x),
    // pl(y)).
    val(alphaR, betaR) = (math.max(1-x.getPl(xF), y.getBel(yF)), math.max(1-x.getBel(xF), y.getPl(yF)))

    val frame = DSFrame.constructFrame(frameF, frameA)
    frame.clearMasses()
    frame.setMass(alphaR, frameF)
    frame.setMass(1-betaR, frameA)
    frame.setMass(betaR-alphaR, frameF, frameA)
    frame.normalizeMasses()
    frame
  }

  override def modusPonens(a: DSFrame, aIb: DSFrame): DSFrame = {
    val aF = LogicUtils.hF(a)
    val aIbF = LogicUtils.hF(aIb)

    // The consequent of the implication is its second predicate variable
    val bF = Util.createPredVars(aIbF).get(1) match {
      case p: Predicate => p.toCoreString
      case t => t.toCoreString
    }
    val bA = s"not($bF)"

    val b = DSFrame.constructFrame(bF, bA)
    b.clearMasses()
    // Example: bel(aIb)=0.7 and pl(a)=0.8 give 0.7 > 0.2, so mF=0.7. With pl(aIb)=0.9 and
    // bel(a)=0.5, the test 0.9 >= 0.5 holds, so mA=0.1.
    val mF = if (aIb.getBel(aIbF) > 1 - a.getPl(aF)) aIb.getBel(aIbF) else 0
    val mA = if (aIb.getPl(aIbF) >= 1 - a.getBel(aF)) 1 - aIb.getPl(aIbF) else 0
    b.setMass(mF, bF)
    b.setMass(mA, bA)
    // Whatever mass is left stays uncommitted on both outcomes; in the example that is 0.2.
    b.setMass(1 - (mF + mA), bF, bA)
    b.normalizeMasses()
    b
  }
  /**
   * Always throws an Exception.
   */
  override def reverseModusPonens(a: DSFrame, aIb: DSFrame): DSFrame = throw new Exception("NUNEZ NOT SUPPORTED FOR REVERSE MP: FIX IT.")
}
