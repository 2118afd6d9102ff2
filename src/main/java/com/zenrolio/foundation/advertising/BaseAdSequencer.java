/*
 * Drives a sequence of named banner-ad state actions, one pending at a time, each run either at
 * once or after a delay on the UI thread. Subclasses call moveNextState, which bumps sequenceId so
 * that any earlier scheduled task finds a stale id and does nothing. Pausing blocks execution and,
 * if a task was scheduled, records an action that resumeAds runs to reschedule it with the
 * remaining delay. destroyAds and disable stop execution for good. Status changes go to the
 * diagnostics and the log.
 */
package com.zenrolio.foundation.advertising;

import common.UiThreadTask;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.advertising.mediation.IAdUnitMediator;

import time.Clock;

import text.ThrowableFormatter;

import logging.Logger;

public abstract class BaseAdSequencer implements IAdSequencer {
	private final IAdExecutionContext executionContext;
	private final Logger log;
	private final IAdDiagnostics adDiagnostics;

	protected IAdUnitMediator adUnitMediator;

	private UiThreadTask onResumeAction;
	private StateAction nextStateAction;
	/**
	 * Despite its name, this is the absolute clock time at which the scheduled action is due.
	 */
	private long delayStartTimeMilliseconds;
	private int delayMilliseconds;
	private boolean scheduledNextAction;
	private int sequenceId;
	/**
	 * Sequence id captured when the current delayed task was scheduled; it is only used in the
	 * warning logged when that action is replaced.
	 */
	private int nextActionSequenceId;
	private boolean stopped;
	private boolean paused;

	protected BaseAdSequencer(IAdExecutionContext executionContext, Logger log, IAdDiagnostics adDiagnostics,
			IAdUnitMediator adUnitMediator) {
		this.executionContext = executionContext;
		this.log = log;
		this.adDiagnostics = adDiagnostics;
		this.adUnitMediator = adUnitMediator;
	}

	private boolean canExecuteNextAction() {
		return !stopped && !paused && nextStateAction != null;
	}

	private void cancelNextAction() {
		sequenceId++;

		if (nextStateAction != null) {
			log.warning("Ignored pending ad sequence state: %d - %s", nextActionSequenceId, nextStateAction.getName());
		}

		nextStateAction = null;
		scheduledNextAction = false;
	}

	/**
	 * Clears the pending state before invoking the action, so the action itself may call
	 * moveNextState to queue the following state without that state being overwritten.
	 */
	private void completePendingChange() {
		StateAction nextStateAction = this.nextStateAction;

		this.nextStateAction = null;
		delayMilliseconds = 0;
		scheduledNextAction = false;

		if (nextStateAction != null) {
			String s = ThrowableFormatter.join(String.valueOf(sequenceId), " - ", nextStateAction.getName());
			log.info("Changing ad sequence state: " + s);
			setStatus(s);
			nextStateAction.Invoke();
		}
	}

	private void processPendingAction() {
		// Nothing runs while stopped, while paused or with no action, and an action that is
		// already scheduled is not scheduled twice.
		if (!canExecuteNextAction() || scheduledNextAction) {
			return;
		}

		if (delayMilliseconds == 0) {
			// Execute pending action immediately if no delay.
			completePendingChange();
		} else {
			// Schedule the action after the delay
			// and run pending action if action sequence id
			// was not cancelled externally
			final int capturedNextActionSequenceId = sequenceId;
			nextActionSequenceId = capturedNextActionSequenceId;

			log.verbose("Pending ad sequence state: %d - %s (in %d ms)", capturedNextActionSequenceId,
					nextStateAction.getName(), delayMilliseconds);

			// Example: a 5000 ms delay requested at clock time 1000 gives a due time of 6000.
			delayStartTimeMilliseconds = Clock.now() + delayMilliseconds;

			class CompletePendingChangeAction extends UiThreadTask {
				@Override
				public void Invoke() {
					// Checked again when the task fires, because a pause or stop may have happened
					// during the delay.
					if (!canExecuteNextAction()) {
						return;
					}
					
					if (capturedNextActionSequenceId == sequenceId) {
						completePendingChange();
					}
				}
			}

			// Execute block on UI thread...
			executionContext.scheduleOnUiThread(new CompletePendingChangeAction(), delayMilliseconds);

			scheduledNextAction = true;
		}
	}

	@Override
	public void destroyAds() {
		stopped = true;
		adUnitMediator.destroyAds();
	}

	protected void disable() {
		setStatus("Stopped ads (permanently)");
		stopped = true;
	}

	protected int getRemainingActionDelayMillis() {
		long timeMilliseconds = Clock.now();
		// Once the due time has passed, the remaining delay is reported as zero.
		if (delayStartTimeMilliseconds < timeMilliseconds)
			return 0;
		return (int) (delayStartTimeMilliseconds - timeMilliseconds);
	}

	protected boolean isActive() {
		return canExecuteNextAction();
	}

	protected void moveNextState(StateAction actionUnit, int delayMilliseconds) {
		cancelNextAction();

		nextStateAction = actionUnit;
		this.delayMilliseconds = delayMilliseconds;

		processPendingAction();
	}

	@Override
	public void pauseAds() {
		if (paused) {
			log.debug("pauseAds, already paused");
			return;
		}

		paused = true;
		setStatus("Pausing ads");

		if (scheduledNextAction) {
			class OnResumeAction extends UiThreadTask {
				@Override
				public void Invoke() {
					// Runs on resume and re-queues the still pending action with what is left of
					// its delay; for example, due at 6000 and resumed at 4000 gives 2000 ms.
					StateAction actionUnit = nextStateAction;
					int remainingActionDelayMillis = getRemainingActionDelayMillis();
					moveNextState(actionUnit, Math.max(remainingActionDelayMillis, 0));
				}
			}

			onResumeAction = new OnResumeAction();
		}

		adUnitMediator.pauseAds();
	}

	@Override
	public void resumeAds() {
		if (!paused) {
			log.debug("resumeAds already resumed");
			return;
		}

		paused = false;

		UiThreadTask onResumeAction = this.onResumeAction;
		this.onResumeAction = null;

		setStatus("Resuming ads");

		if (onResumeAction != null) {
			onResumeAction.Invoke();
		}

		adUnitMediator.resumeAds();
	}

	protected void setStatus(String status) {
		adDiagnostics.setAdSequencerStatus(IAdDiagnostics.AdType.BANNER, status);
		log.info(status);
	}

	protected abstract class StateAction extends UiThreadTask {
		private final String name;

		protected StateAction(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
