/*
 * Turns the widget chains recorded on a container into constraints in a LinearSystem, one axis per
 * call. For each chain head, a first walk runs only while the head is not yet defined. It follows
 * the mutual begin/end links from the first widget, counting widgets, noting the first and last
 * visible ones, collecting match-constraint widgets and their weights, and linking
 * nextChainWidgets. A second walk runs for chains whose first widget is in the given list and adds
 * edge constraints for each widget. Weight ratio rows and centering constraints chosen by the
 * chain style (spread, spread inside or packed) then finish the chain, using the head fields the
 * first walk filled.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChainConstraintSolver {
    /**
     * orientation 0 selects the horizontal chains and anchor offset 0; any other value selects the
     * vertical chains and offset 2. anchors[offset] is then a widget's begin side and
     * anchors[offset + 1] its end side. A null widgets list adds constraints for every chain;
     * otherwise only chains whose first widget the list contains get them.
     */
    public static void applyChain(WidgetContainer constraintWidgetContainer, LinearSystem system, ArrayList widgets, int orientation) {
        int offset;
        ChainHead[] chainHeads;
        int chainCount;
        if (orientation == 0) {
            chainCount = constraintWidgetContainer.horizontalChainCount;
            chainHeads = constraintWidgetContainer.horizontalChains;
            offset = 0;
        } else {
            chainCount = constraintWidgetContainer.verticalChainCount;
            chainHeads = constraintWidgetContainer.verticalChains;
            offset = 2;
        }
        // Only the first chainCount entries of the head array are read.
        for (int chainIndex = 0; chainIndex < chainCount; chainIndex++) {
            ChainHead chainHead = chainHeads[chainIndex];
            boolean defined = chainHead.defined;
            Widget first = chainHead.first;
            Anchor[] firstAnchors = first.anchors;
            // Once defined is set at the end of this iteration, later calls skip this walk, so the
            // counts, weights and links gathered below are collected once and then reused.
            if (!defined) {
                int chainOrientation = chainHead.orientation;
                // The anchor index for this walk comes from the head's own orientation, not the
                // method's argument: 0 for a horizontal head, 2 for a vertical one.
                int chainOffset = chainOrientation * 2;
                Widget widget = first;
                Widget previous = widget;
                int done = 0;
                while (done == 0) {
                    chainHead.widgetsCount++;
                    Anchor[] anchors = widget.anchors;
                    // Both links are cleared on arrival and the following iteration sets this
                    // widget's next chain link, so the last widget keeps null and that null ends
                    // later traversals.
                    widget.nextChainWidgets[chainOrientation] = null;
                    widget.nextMatchConstraintWidgets[chainOrientation] = null;
                    // visibility 8: the widget is gone and takes no space
                    if (widget.visibility != 8) {
                        widget.getLength(chainOrientation);
                        anchors[chainOffset].getMargin();
                        anchors[chainOffset + 1].getMargin();
                        anchors[chainOffset].getMargin();
                        anchors[chainOffset + 1].getMargin();
                        // firstVisibleWidget is set once, while lastVisibleWidget is overwritten
                        // by each visible widget, so after the walk they hold the outermost
                        // visible widgets; gone widgets never fill either.
                        if (chainHead.firstVisibleWidget == null) {
                            chainHead.firstVisibleWidget = widget;
                        }
                        chainHead.lastVisibleWidget = widget;
                        int behaviour = widget.dimensionBehaviours[chainOrientation];
                        // behaviour 3: the size is set by the constraints
                        if (behaviour == 3) {
                            int matchDefault = widget.matchConstraintDefaults[chainOrientation];
                            // Match defaults 0, 3 and 2 all count toward widgetsMatchCount and the
                            // match-widget list, but only 0 and 3 join the weighted list below.
                            if (matchDefault == 0 || matchDefault == 3 || matchDefault == 2) {
                                chainHead.widgetsMatchCount++;
                                float weight = widget.weights[chainOrientation];
                                // Only positive weights add to totalWeight. Example: weights -1, 2
                                // and 0 give totalWeight 2; -1 sets hasUndefinedWeights while 2
                                // and 0 set hasDefinedWeights, so the chain is marked complex
                                // after the walk.
                                if (weight > 0.0F) {
                                    chainHead.totalWeight += weight;
                                }
                                if (widget.visibility != 8 && behaviour == 3 && (matchDefault == 0 || matchDefault == 3)) {
                                    if (weight < 0.0F) {
                                        chainHead.hasUndefinedWeights = true;
                                    } else {
                                        chainHead.hasDefinedWeights = true;
                                    }
                                    if (chainHead.weightedMatchConstraintsWidgets == null) {
                                        chainHead.weightedMatchConstraintsWidgets = new ArrayList<>();
                                    }
                                    chainHead.weightedMatchConstraintsWidgets.add(widget);
                                }
                                if (chainHead.firstMatchConstraintWidget == null) {
                                    chainHead.firstMatchConstraintWidget = widget;
                                }
                                // Appends the widget to a singly linked list of match widgets
                                // threaded through nextMatchConstraintWidgets in chain order.
                                Widget lastMatch = chainHead.lastMatchConstraintWidget;
                                if (lastMatch != null) {
                                    lastMatch.nextMatchConstraintWidgets[chainOrientation] = widget;
                                }
                                chainHead.lastMatchConstraintWidget = widget;
                            }
                            if (chainOrientation == 0) {
                                if (widget.matchDefaultWidth == 0 && widget.matchMinWidth == 0) {
                                    int maxWidth = widget.matchMaxWidth;
                                }
                            } else if (widget.matchDefaultHeight == 0 && widget.matchMinHeight == 0) {
                                int maxHeight = widget.matchMaxHeight;
                            }
                        }
                    }
                    // On the first pass previous is the widget itself, so no widget is ever linked
                    // to itself.
                    if (previous != widget) {
                        previous.nextChainWidgets[chainOrientation] = widget;
                    }
                    // the next widget is part of the chain only if it points back to this one
                    Anchor endTarget = anchors[chainOffset + 1].target;
                    Widget next;
                    if (endTarget != null) {
                        next = endTarget.owner;
                        Anchor backTarget = next.anchors[chainOffset].target;
                        if (backTarget == null || backTarget.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    // When no mutual link follows, widget stays on the current one, which is why
                    // it holds the chain's last widget after the loop.
                    if (next == null) {
                        next = widget;
                        done = 1;
                    }
                    previous = widget;
                    widget = next;
                }
                Widget firstVisible = chainHead.firstVisibleWidget;
                if (firstVisible != null) {
                    firstVisible.anchors[chainOffset].getMargin();
                }
                Widget lastVisible = chainHead.lastVisibleWidget;
                if (lastVisible != null) {
                    lastVisible.anchors[chainOffset + 1].getMargin();
                }
                chainHead.last = widget;
                // In a right-to-left horizontal chain the last widget becomes the head, so its
                // style and bias drive the placement below.
                if (chainOrientation == 0 && chainHead.rtl) {
                    chainHead.head = widget;
                } else {
                    chainHead.head = first;
                }
                // Complex means the weighted list mixes negative weights with zero or positive
                // ones; it changes how negative weights are treated in the ratio rows.
                chainHead.hasComplexMatchWeights = chainHead.hasDefinedWeights && chainHead.hasUndefinedWeights;
            }
            chainHead.defined = true;
            // defined is set even when this chain is filtered out here, so its walk still happens
            // only once.
            if (widgets == null || widgets.contains(first)) {
                Widget last = chainHead.last;
                Widget firstVisible = chainHead.firstVisibleWidget;
                Widget lastVisible = chainHead.lastVisibleWidget;
                Widget head = chainHead.head;
                float totalWeights = chainHead.totalWeight;
                Anchor[] containerAnchors = constraintWidgetContainer.anchors;
                // behaviour 2: the container wraps its content
                boolean wrapContent = constraintWidgetContainer.dimensionBehaviours[orientation] == 2;
                boolean isChainSpread;
                boolean isChainSpreadInside;
                boolean isChainPacked;
                if (orientation == 0) {
                    int style = head.horizontalChainStyle;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                } else {
                    int style = head.verticalChainStyle;
                    isChainSpread = style == 0;
                    isChainSpreadInside = style == 1;
                    isChainPacked = style == 2;
                }
                Widget widget = first;
                boolean done = false;
                // The second walk follows the same mutual links, now indexed by the method's
                // offset. For each widget it adds constraints on the begin side and, for a
                // wrapping container, bounds against the container.
                while (!done) {
                    Anchor[] anchors = widget.anchors;
                    Anchor begin = anchors[offset];
                    // Packed chains start at strength 1 and others at 4; in a packed chain every
                    // widget other than the first and the first visible one is raised to 8 below.
                    int strength = isChainPacked ? 1 : 4;
                    int margin = begin.getMargin();
                    boolean spreadOnly = widget.dimensionBehaviours[orientation] == 3 && widget.matchConstraintDefaults[orientation] == 0;
                    Anchor beginTarget = begin.target;
                    // Margins between neighbours add up: a non-first widget with begin margin 8
                    // whose target anchor has margin 4 gets 12, while the first widget uses only
                    // its own 8.
                    if (beginTarget != null && widget != first) {
                        margin = beginTarget.getMargin() + margin;
                    }
                    if (isChainPacked && widget != first && widget != firstVisible) {
                        strength = 8;
                    }
                    Anchor target = begin.target;
                    if (target != null) {
                        // The greater-than keeps the begin anchor at least the margin past its
                        // target, at strength 6 for the first visible widget and 8 for the rest;
                        // an equality at the chosen strength follows.
                        if (widget == firstVisible) {
                            system.addGreaterThan(begin.variable, target.variable, margin, 6);
                        } else {
                            system.addGreaterThan(begin.variable, target.variable, margin, 8);
                        }
                        // A spread-only widget (match constraint with default 0) in a non-packed
                        // chain lowers the equality to strength 5.
                        if (spreadOnly && !isChainPacked) {
                            strength = 5;
                        }
                        // The first visible widget of a packed chain uses 5 instead when it sits
                        // in a barrier on this axis.
                        int equalityStrength = widget == firstVisible && isChainPacked && widget.inBarrier[orientation] ? 5 : strength;
                        system.addEquality(begin.variable, begin.target.variable, margin, equalityStrength);
                    }
                    // When the container wraps its content, every widget's begin is kept at or
                    // past the container's begin. Each visible match-constraint widget also gets
                    // its end at or past its begin, so its size cannot go negative.
                    if (wrapContent) {
                        if (widget.visibility != 8 && widget.dimensionBehaviours[orientation] == 3) {
                            system.addGreaterThan(anchors[offset + 1].variable, anchors[offset].variable, 0, 5);
                        }
                        system.addGreaterThan(anchors[offset].variable, containerAnchors[offset].variable, 0, 8);
                    }
                    Anchor endTarget = anchors[offset + 1].target;
                    Widget next;
                    if (endTarget != null) {
                        next = endTarget.owner;
                        Anchor backTarget = next.anchors[offset].target;
                        if (backTarget == null || backTarget.owner != widget) {
                            next = null;
                        }
                    } else {
                        next = null;
                    }
                    if (next != null) {
                        widget = next;
                    } else {
                        done = true;
                    }
                }
                // Ties the last visible widget's end back toward the chain's end target, only when
                // the last widget's end is connected. End margins are subtracted: a margin of 16
                // keeps the end at most 16 before the target at strength 6. An equality is added
                // when the target belongs to the container: strength 5 for a spread-only last
                // visible widget in a non-packed chain, 4 in a packed chain.
                if (lastVisible != null) {
                    int endOffset = offset + 1;
                    if (last.anchors[endOffset].target != null) {
                        Anchor end = lastVisible.anchors[endOffset];
                        if (lastVisible.dimensionBehaviours[orientation] == 3 && lastVisible.matchConstraintDefaults[orientation] == 0
                                && !isChainPacked && end.target.owner == constraintWidgetContainer) {
                            system.addEquality(end.variable, end.target.variable, -end.getMargin(), 5);
                        } else if (isChainPacked) {
                            Anchor endTarget = end.target;
                            if (endTarget.owner == constraintWidgetContainer) {
                                system.addEquality(end.variable, endTarget.variable, -end.getMargin(), 4);
                            }
                        }
                        system.addLowerThan(end.variable, last.anchors[endOffset].target.variable, -end.getMargin(), 6);
                    }
                }
                // For a wrapping container, its end is pushed at least the last widget's end
                // margin past that widget's end, at strength 8.
                if (wrapContent) {
                    int endOffset = offset + 1;
                    SolverVariable containerEnd = containerAnchors[endOffset].variable;
                    Anchor lastEnd = last.anchors[endOffset];
                    system.addGreaterThan(containerEnd, lastEnd.variable, lastEnd.getMargin(), 8);
                }
                // Ratio rows need at least two weighted widgets; with only one, no row is added.
                ArrayList weighted = chainHead.weightedMatchConstraintsWidgets;
                if (weighted != null) {
                    int size = weighted.size();
                    if (size > 1) {
                        // Reaching this means every weighted widget has a negative weight, so
                        // totalWeights becomes the number of match widgets and each weight counts
                        // as 1 below.
                        if (chainHead.hasUndefinedWeights && !chainHead.hasComplexMatchWeights) {
                            totalWeights = chainHead.widgetsMatchCount;
                        }
                        Widget lastMatch = null;
                        float lastWeight = 0.0F;
                        for (int index = 0; index < size; index++) {
                            Widget match = (Widget) weighted.get(index);
                            Anchor[] matchAnchors = match.anchors;
                            float weight = match.weights[orientation];
                            // A negative weight in a complex chain pins the widget's size to zero
                            // at strength 4 and leaves it out of the ratio chain; in other chains
                            // it counts as weight 1.
                            if (weight < 0.0F) {
                                if (chainHead.hasComplexMatchWeights) {
                                    system.addEquality(matchAnchors[offset + 1].variable, matchAnchors[offset].variable, 0, 4);
                                    continue;
                                }
                                weight = 1.0F;
                            }
                            // A zero weight fixes the size at zero at strength 8 and is not
                            // recorded as lastMatch, so the ratio row links the weighted widgets
                            // on either side of it.
                            if (weight == 0.0F) {
                                system.addEquality(matchAnchors[offset + 1].variable, matchAnchors[offset].variable, 0, 8);
                            } else {
                                // Each weighted widget is linked only to the previous one, so
                                // sizes are chained pairwise: weights 1, 2 and 3 give rows forcing
                                // ratios 1:2 and 2:3.
                                if (lastMatch != null) {
                                    Anchor[] lastAnchors = lastMatch.anchors;
                                    SolverVariable lastBegin = lastAnchors[offset].variable;
                                    int endOffset = offset + 1;
                                    SolverVariable lastEnd = lastAnchors[endOffset].variable;
                                    SolverVariable matchBegin = matchAnchors[offset].variable;
                                    SolverVariable matchEnd = matchAnchors[endOffset].variable;
                                    // keeps the sizes of consecutive weighted widgets in the ratio of their weights
                                    Row row = system.createRow();
                                    row.constantValue = 0.0F;
                                    if (totalWeights != 0.0F && lastWeight != weight) {
                                        if (lastWeight == 0.0F) {
                                            row.variables.put(lastBegin, 1.0F);
                                            row.variables.put(lastEnd, -1.0F);
                                        } else if (weight == 0.0F) {
                                            row.variables.put(matchBegin, 1.0F);
                                            row.variables.put(matchEnd, -1.0F);
                                        } else {
                                            // The row reads lastBegin - lastEnd + ratio *
                                            // (matchEnd - matchBegin) = 0, that is previous size =
                                            // ratio * this size. Weights 1 and 2 with total 3 give
                                            // ratio (1/3)/(2/3) = 0.5, so the previous widget gets
                                            // half this widget's size.
                                            float ratio = lastWeight / totalWeights / (weight / totalWeights);
                                            row.variables.put(lastBegin, 1.0F);
                                            row.variables.put(lastEnd, -1.0F);
                                            row.variables.put(matchEnd, ratio);
                                            row.variables.put(matchBegin, -ratio);
                                        }
                                    } else {
                                        // Equal weights, or a zero total, make both sizes equal:
                                        // lastBegin - lastEnd + matchEnd - matchBegin = 0.
                                        row.variables.put(lastBegin, 1.0F);
                                        row.variables.put(lastEnd, -1.0F);
                                        row.variables.put(matchEnd, 1.0F);
                                        row.variables.put(matchBegin, -1.0F);
                                    }
                                    system.addConstraint(row);
                                }
                                lastWeight = weight;
                                lastMatch = match;
                            }
                        }
                    }
                }
                // A packed chain, or any chain with a single visible widget, is placed as one
                // block. The span from the first visible widget's begin to the last visible
                // widget's end is centered between the first widget's begin target and the last
                // widget's end target, using the head's bias at strength 7, and only when both
                // targets exist.
                if (firstVisible != null && (firstVisible == lastVisible || isChainPacked)) {
                    Anchor begin = firstAnchors[offset];
                    int endOffset = offset + 1;
                    Anchor end = last.anchors[endOffset];
                    Anchor beginTargetAnchor = begin.target;
                    SolverVariable beginTarget;
                    if (beginTargetAnchor != null) {
                        beginTarget = beginTargetAnchor.variable;
                    } else {
                        beginTarget = null;
                    }
                    Anchor endTargetAnchor = end.target;
                    SolverVariable endTarget;
                    if (endTargetAnchor != null) {
                        endTarget = endTargetAnchor.variable;
                    } else {
                        endTarget = null;
                    }
                    // Margins and anchor variables come from the visible ends while the targets
                    // come from the chain's outer widgets, so gone widgets at either end take no
                    // room in the block.
                    Anchor firstBegin = firstVisible.anchors[offset];
                    if (lastVisible != null) {
                        end = lastVisible.anchors[endOffset];
                    }
                    if (beginTarget != null && endTarget != null) {
                        // A bias of 0.5 centers the block; the bias is read from the head, which
                        // is the last widget in a right-to-left horizontal chain.
                        float bias = orientation == 0 ? head.horizontalBias : head.verticalBias;
                        int beginMargin = firstBegin.getMargin();
                        int endMargin = end.getMargin();
                        system.addCentering(firstBegin.variable, beginTarget, beginMargin, bias, endTarget, end.variable, endMargin, 7);
                    }
                } else if (isChainSpread && firstVisible != null) {
                    int matchCount = chainHead.widgetsMatchCount;
                    // Strength 8 applies only when every counted widget is a match widget;
                    // widgetsCount includes gone widgets but widgetsMatchCount does not, so any
                    // gone widget drops the strength to 5.
                    boolean applyFixedEquality = matchCount > 0 && chainHead.widgetsCount == matchCount;
                    Widget current = firstVisible;
                    Widget previousVisible = current;
                    Widget next;
                    for (; current != null; current = next) {
                        Anchor[] anchors = current.anchors;
                        next = current.nextChainWidgets[orientation];
                        // Gone widgets are skipped, so next is the following visible widget or
                        // null.
                        while (next != null && next.visibility == 8) {
                            next = next.nextChainWidgets[orientation];
                        }
                        if (next != null || current == lastVisible) {
                            Anchor begin = anchors[offset];
                            SolverVariable beginVariable = begin.variable;
                            Anchor beginTargetAnchor = begin.target;
                            SolverVariable beginTarget;
                            if (beginTargetAnchor != null) {
                                beginTarget = beginTargetAnchor.variable;
                            } else {
                                beginTarget = null;
                            }
                            // Past the first visible widget, the begin target becomes the previous
                            // visible widget's end, which bridges any gone widgets between them.
                            if (previousVisible != current) {
                                beginTarget = previousVisible.anchors[offset + 1].variable;
                            } else if (current == firstVisible) {
                                Anchor firstTarget = firstAnchors[offset].target;
                                if (firstTarget != null) {
                                    beginTarget = firstTarget.variable;
                                } else {
                                    beginTarget = null;
                                }
                            }
                            int beginMargin = begin.getMargin();
                            int endOffset = offset + 1;
                            int endMargin = anchors[endOffset].getMargin();
                            Anchor endTargetAnchor;
                            SolverVariable endTarget;
                            if (next != null) {
                                endTargetAnchor = next.anchors[offset];
                                endTarget = endTargetAnchor.variable;
                            } else {
                                endTargetAnchor = last.anchors[endOffset].target;
                                if (endTargetAnchor != null) {
                                    endTarget = endTargetAnchor.variable;
                                } else {
                                    endTarget = null;
                                }
                            }
                            SolverVariable endVariable = anchors[endOffset].variable;
                            if (endTargetAnchor != null) {
                                endMargin += endTargetAnchor.getMargin();
                            }
                            // Gap margins combine both sides: a previous end margin of 8 plus an
                            // own begin margin of 4 gives 12. The first visible widget uses only
                            // its own begin margin, and the last visible one only its own end
                            // margin.
                            int margin = previousVisible.anchors[endOffset].getMargin() + beginMargin;
                            if (beginVariable != null && beginTarget != null && endTarget != null && endVariable != null) {
                                if (current == firstVisible) {
                                    margin = firstVisible.anchors[offset].getMargin();
                                }
                                if (current == lastVisible) {
                                    endMargin = lastVisible.anchors[endOffset].getMargin();
                                }
                                system.addCentering(beginVariable, beginTarget, margin, 0.5F, endTarget, endVariable, endMargin, applyFixedEquality ? 8 : 5);
                            }
                        }
                        if (current.visibility != 8) {
                            previousVisible = current;
                        }
                    }
                } else if (isChainSpreadInside && firstVisible != null) {
                    int matchCount = chainHead.widgetsMatchCount;
                    boolean applyFixedEquality = matchCount > 0 && chainHead.widgetsCount == matchCount;
                    Widget previousVisible = firstVisible;
                    Widget next;
                    for (Widget current = previousVisible; current != null; current = next) {
                        Anchor[] anchors = current.anchors;
                        next = current.nextChainWidgets[orientation];
                        while (next != null && next.visibility == 8) {
                            next = next.nextChainWidgets[orientation];
                        }
                        // When the following visible widget is the last one, next is cleared. The
                        // end pair is then built from the last visible widget's begin and this
                        // widget's own end variable, rather than through the next widget's begin
                        // target.
                        if (current != firstVisible && current != lastVisible && next != null) {
                            if (next == lastVisible) {
                                next = null;
                            }
                            Anchor begin = anchors[offset];
                            SolverVariable beginVariable = begin.variable;
                            int endOffset = offset + 1;
                            SolverVariable beginTarget = previousVisible.anchors[endOffset].variable;
                            int beginMargin = begin.getMargin();
                            int endMargin = anchors[endOffset].getMargin();
                            Anchor nextBegin;
                            SolverVariable endVariable;
                            SolverVariable nextBeginVariable;
                            if (next != null) {
                                nextBegin = next.anchors[offset];
                                nextBeginVariable = nextBegin.variable;
                                Anchor nextBeginTarget = nextBegin.target;
                                if (nextBeginTarget != null) {
                                    endVariable = nextBeginTarget.variable;
                                } else {
                                    endVariable = null;
                                }
                            } else {
                                nextBegin = lastVisible.anchors[offset];
                                nextBeginVariable = nextBegin != null ? nextBegin.variable : null;
                                endVariable = anchors[endOffset].variable;
                            }
                            if (nextBegin != null) {
                                endMargin += nextBegin.getMargin();
                            }
                            int margin = beginMargin + previousVisible.anchors[endOffset].getMargin();
                            // Inner widgets use strength 8 when every counted widget is a match
                            // widget, otherwise 4.
                            int strength = applyFixedEquality ? 8 : 4;
                            if (beginVariable != null && beginTarget != null && nextBeginVariable != null && endVariable != null) {
                                system.addCentering(beginVariable, beginTarget, margin, 0.5F, nextBeginVariable, endVariable, endMargin, strength);
                            }
                        }
                        if (current.visibility != 8) {
                            previousVisible = current;
                        }
                    }
                    // With two or more visible widgets, the first visible begin and last visible
                    // end are set equal to the chain's outer targets at strength 5, margins
                    // applied. A single visible widget is instead centered between both targets.
                    Anchor begin = firstVisible.anchors[offset];
                    Anchor beginTarget = firstAnchors[offset].target;
                    int endOffset = offset + 1;
                    Anchor end = lastVisible.anchors[endOffset];
                    Anchor endTarget = last.anchors[endOffset].target;
                    if (beginTarget != null) {
                        if (firstVisible != lastVisible) {
                            system.addEquality(begin.variable, beginTarget.variable, begin.getMargin(), 5);
                        } else if (endTarget != null) {
                            system.addCentering(begin.variable, beginTarget.variable, begin.getMargin(), 0.5F, end.variable, endTarget.variable, end.getMargin(), 5);
                        }
                    }
                    if (endTarget != null && firstVisible != lastVisible) {
                        system.addEquality(end.variable, endTarget.variable, -end.getMargin(), 5);
                    }
                }
                // Spread and spread-inside chains with at least two visible widgets also get their
                // whole span centered at 0.5 between the chain's outer targets, at strength 5.
                if ((isChainSpread || isChainSpreadInside) && firstVisible != null && firstVisible != lastVisible) {
                    Anchor[] firstVisibleAnchors = firstVisible.anchors;
                    Anchor begin = firstVisibleAnchors[offset];
                    if (lastVisible == null) {
                        lastVisible = firstVisible;
                    }
                    Anchor[] lastVisibleAnchors = lastVisible.anchors;
                    int endOffset = offset + 1;
                    Anchor end = lastVisibleAnchors[endOffset];
                    Anchor beginTargetAnchor = begin.target;
                    SolverVariable beginTarget;
                    if (beginTargetAnchor != null) {
                        beginTarget = beginTargetAnchor.variable;
                    } else {
                        beginTarget = null;
                    }
                    Anchor endTargetAnchor = end.target;
                    SolverVariable endTarget;
                    if (endTargetAnchor != null) {
                        endTarget = endTargetAnchor.variable;
                    } else {
                        endTarget = null;
                    }
                    // When trailing widgets are gone, the end target comes from the last widget's
                    // end target instead of the last visible widget's.
                    if (last != lastVisible) {
                        Anchor lastEndTarget = last.anchors[endOffset].target;
                        endTarget = lastEndTarget != null ? lastEndTarget.variable : null;
                    }
                    if (firstVisible == lastVisible) {
                        end = firstVisibleAnchors[endOffset];
                    }
                    if (beginTarget != null && endTarget != null) {
                        int beginMargin = begin.getMargin();
                        int endMargin = lastVisibleAnchors[endOffset].getMargin();
                        system.addCentering(begin.variable, beginTarget, beginMargin, 0.5F, endTarget, end.variable, endMargin, 5);
                    }
                }
            }
        }
    }
}
