package com.tallanor.util

import com.tallanor.DSFrame
import scala.collection.JavaConverters._

object Utilities {
  /** The average of a conditioned on b and b conditioned on a. */
  def conditionalFusion(a: DSFrame, b: DSFrame): DSFrame = {
    val (ab, ba) = (a.conditionalUpdate(b, 1), b.conditionalUpdate(a, 1))
    val frame = new DSFrame(ab.getHypotheses.asScala.toList)
    for (f <- List(ab, ba); (s, m) <- f.masses) frame.addMass(s, m / 2)
    frame
  }
}
