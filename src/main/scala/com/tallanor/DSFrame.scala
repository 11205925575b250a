package com.tallanor

import com.fol.Predicate
import scala.collection.JavaConverters._
import scala.collection.mutable

/**
 * A Dempster-Shafer frame: ordered hypotheses, and masses on focal sets of them.
 */
class DSFrame(private val hypotheses: List[String]) {
  private[tallanor] val masses = mutable.LinkedHashMap[Set[String], Double]()

  def getHypotheses: java.util.List[String] = hypotheses.asJava

  def getBel(h: String): Double = masses.getOrElse(Set(h), 0.0)

  def getPl(h: String): Double = pl(Set(h))

  /** Sum of the masses of the focal sets that meet b. */
  private def pl(b: Set[String]): Double = masses.collect { case (a, m) if (a & b).nonEmpty => m }.sum

  /** Sets the mass of the set of the given hypotheses. */
  def setMass(m: Double, hs: String*): Unit = masses(hs.toSet) = m

  private[tallanor] def addMass(a: Set[String], m: Double): Unit = masses(a) = masses.getOrElse(a, 0.0) + m

  def clearMasses(): Unit = masses.clear()

  /** Scales the masses to sum to 1; nothing when they sum to 0. */
  def normalizeMasses(): Unit = {
    val sum = masses.values.sum
    if (sum != 0) masses.transform((_, m) => m / sum)
  }

  /**
   * Moves this frame towards the evidence y by g: m'(A) = (1-g) m(A) + g sum_B y(B) m(A|B), with
   * Dempster's conditioning m(A|B) = sum_{C meets B in A} m(C) / Pl(B). Where Pl(B) is 0, y(B)
   * stays on B.
   */
  def conditionalUpdate(y: DSFrame, g: Double): DSFrame = {
    val frame = new DSFrame((hypotheses ++ y.hypotheses).distinct)
    for ((a, m) <- masses) frame.addMass(a, (1 - g) * m)
    for ((b, mb) <- y.masses) {
      val plB = pl(b)
      if (plB == 0) frame.addMass(b, g * mb)
      else for ((c, m) <- masses if (c & b).nonEmpty) frame.addMass(c & b, g * mb * m / plB)
    }
    frame
  }
}

object DSFrame {
  /** A vacuous frame: all mass on the whole set. */
  def constructFrame(hs: String*): DSFrame = constructFrame(hs.toList)

  def constructFrame(hs: List[String]): DSFrame = {
    val frame = new DSFrame(hs)
    frame.setMass(1.0, hs: _*)
    frame
  }

  /** For p = dspred(h, bel, pl): masses bel on h, 1-pl on not(h) and pl-bel on both. */
  def constructBinaryFrame(p: Predicate): DSFrame = {
    val (h, bel, pl) = (p.get(0).toString, p.get(1).toString.toDouble, p.get(2).toString.toDouble)
    val frame = new DSFrame(List(h, s"not($h)"))
    frame.setMass(bel, h)
    frame.setMass(1 - pl, s"not($h)")
    frame.setMass(pl - bel, h, s"not($h)")
    frame
  }
}
