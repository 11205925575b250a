/*
 * Models an argument for a formula backed by a mass assignment over evidence formulas, from which
 * belief, disbelief and uncertainty are summed. The companion's apply collapses evidence into
 * masses on f, -f and TRUE and wraps them in a private case class. Arguments combine by
 * conjunction and modus ponens, both chosen by the operator set in the supporting evidence, and
 * are ranked by an ordering that drives defeat.
 */
package com.tallanor.argumentation

trait EvidenceArgument {
  def f: Formula
  def se: SupportingEvidence
  def incidentRule: Option[EvidenceArgument]
  def parents: Set[EvidenceArgument]

  /**
   * Each sum adds the masses of evidence entailing f (but not FALSE), entailing -f, or entailing
   * neither; evidence without a mass counts as 0.
   */
  val belief: Double = se.evidence.filter(e => (e |- f) && (e |+ Formula.FALSE)).toSeq.map(se.masses.getOrElse(_, 0.0)).sum
  val disbelief: Double = se.evidence.filter(_ |- -f).toSeq.map(se.masses.getOrElse(_, 0.0)).sum
  val uncertainty: Double = se.evidence.filter(e => (e |+ f) && (e |+ -f)).toSeq.map(se.masses.getOrElse(_, 0.0)).sum

  def preferredOver(b: EvidenceArgument): Boolean = EvidenceArgument.EvidenceArgumentOrdering.compare(this, b) > 0

  /**
    * this defeats b
    */
  def defeats(b: EvidenceArgument): Boolean = {
    // A preferred argument defeats b when f entails the negation of b's formula or of b's incident
    // rule's formula.
    val preferredDefeat =
      preferredOver(b) && ((f |- -b.f) || ((b.incidentRule map { rule =>
        f |- -rule.f
      }).getOrElse(false)))
    // Without preference, defeat still holds when disbelief exceeds b's belief and f entails b's
    // formula or its rule's; defeating any parent of b defeats b, recursing up its parents.
    preferredDefeat ||
      (disbelief > b.belief && ((f |- b.f) || ((b.incidentRule map { rule =>
        f |- rule.f
      }).getOrElse(false)))) || (b.parents exists defeats)
  }

  def ^(ea: EvidenceArgument): EvidenceArgument = and(ea)

  def and(b: EvidenceArgument): EvidenceArgument = se.operators match {
    case Nunez => {
      val alpha = scala.math.min(belief, b.belief)
      // This is max(disbelief, b.disbelief); e.g. beliefs 0.6, 0.4 and disbeliefs 0.1, 0.3 give
      // alpha 0.4, dis 0.3, uncertainty 0.3.
      val dis = 1 - scala.math.min(1 - disbelief, 1 - b.disbelief)
      val uncertainty = 1 - dis - alpha
      EvidenceArgument(
        f ^ b.f,
        SupportingEvidence(Map((f ^ b.f) -> alpha, (f ^ b.f).unary_- -> dis, Formula.TRUE -> uncertainty), Nunez),
        parents = Set(this, b)
      )
    }
    // Other operator sets conjoin the evidence themselves; both branches pass through apply and
    // record the two arguments as parents so defeat can reach them.
    case _ => EvidenceArgument(f ^ b.f, se.conjoin(b.se), parents = Set(this, b))
  }

  /**
   * This argument is the only premise and rule supplies the operators.
   */
  def modusPonens(rule: EvidenceArgument): Option[EvidenceArgument] = rule.generalizedModusPonens(Set(this))

  /**
   * The operators from this rule's evidence do the inference, with this argument passed in as the
   * rule.
   */
  def generalizedModusPonens(premices: Set[EvidenceArgument]): Option[EvidenceArgument] = se.operators.generalizedModusPonens(premices, this)
}

object EvidenceArgument {

  def apply(f: Formula,
            se: SupportingEvidence,
            incidentRule: Option[EvidenceArgument] = None,
            parents: Set[EvidenceArgument] = Set.empty
             ): EvidenceArgument = {

    // Evidence entailing Formula.FALSE is excluded, so contradictory evidence never counts as
    // belief.
    val belief: Double = se.evidence.filter(e => (e |- f) && (e |+ Formula.FALSE)).toSeq.map(se.masses.getOrElse(_, 0.0)).sum
    val disbelief: Double = se.evidence.filter(_ |- -f).toSeq.map(se.masses.getOrElse(_, 0.0)).sum
    // Evidence is collapsed into three focal elements: f, -f and TRUE, e.g. belief 0.6 and
    // disbelief 0.1 put 0.3 on TRUE.
    val uncertainty = 1 - belief - disbelief

    RelevantEvidenceBasedArgument(
      f,
      SupportingEvidence(Map(f -> belief, -f -> disbelief, Formula.TRUE -> uncertainty), se.operators),
      incidentRule,
      parents
    )
  }

  /**
   * Allows pattern matching even though the implementation class is private.
   */
  def unapply(ea: EvidenceArgument) = Some((ea.f, ea.se, ea.incidentRule, ea.parents))

  private case class RelevantEvidenceBasedArgument(
                                                    f: Formula,
                                                    se: SupportingEvidence,
                                                    incidentRule: Option[EvidenceArgument] = None,
                                                    parents: Set[EvidenceArgument] = Set.empty
                                                  ) extends EvidenceArgument

  /**
   * preferredOver needs a strictly positive result, so equal belief and uncertainty give no
   * preferred defeat.
   */
  implicit object EvidenceArgumentOrdering extends Ordering[EvidenceArgument] {
    /**
     * Belief decides; on a tie, the argument with more uncertainty ranks higher.
     */
    override def compare(a: EvidenceArgument, b: EvidenceArgument) = a.belief.compare(b.belief) match {
      // For example, beliefs 0.5 and 0.5 with uncertainties 0.3 and 0.2 rank a first.
      case 0 => a.uncertainty.compare(b.uncertainty)
      case _ => a.belief.compare(b.belief)
    }
  }
}
