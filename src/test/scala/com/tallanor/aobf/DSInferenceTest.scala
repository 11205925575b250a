/*
 * Checks that DSInference derives a conclusion from rule and fact frames and adds a frame for a
 * novel query, and that crossN picks one element from each list.
 */
package com.tallanor.aobf

import com.tallanor.DSFrame
import com.tallanor.logics.Tang
import com.util.Util
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

class DSInferenceTest {
  def frame(h: String, bel: Double, pl: Double) = DSFrame.constructBinaryFrame(Util.createPredicate(s"dspred($h, $bel, $pl)"))

  @Test def infersFromRulesAndFacts(): Unit = {
    val inference = new DSInference(2, new Tang)
    inference.provideEvidence(frame("implies(bird(X), flies(X))", 0.9, 0.95))
    inference.provideEvidence(frame("bird(tweety)", 0.8, 0.9))
    val flies = inference.getFrame("flies(tweety)")
    assertEquals(0.72, flies.getBel(flies.getHypotheses.get(0)), 1e-9)
    // Querying a derivable conclusion leaves the two evidence frames as the only stored frames.
    assertEquals(2, inference.getFrames().size)
    val novel = inference.getFrame("swims(tweety)")
    // A query that nothing supports adds a third frame.
    assertEquals((0.0, 3), (novel.getPl("swims(tweety)"), inference.getFrames().size))
  }

  @Test def crossesLists(): Unit = {
    val crossed = DSInference.crossN(List(List("a", "b").asJava, List("c").asJava).asJava)
    assertEquals(Set(Set("a", "c"), Set("b", "c")), crossed.asScala.map(_.asScala.toSet).toSet)
  }
}
