/*
 * Builds coroutine dispatchers from executors held in a Dependencies container. Each of the four
 * shared factories fixes a variant. create looks up the Executor bound under that variant's
 * qualifier, passes it through NullChecks.checkExpressionValue, and wraps it in a new
 * ExecutorDispatcher, so every call returns a fresh dispatcher.
 */
package di.executors;

import app.reflect.NullChecks;

import components.ComponentFactory;
import components.QualifiedKey;

import container.Dependencies;

import coroutinecore.ExecutorDispatcher;

import java.util.concurrent.Executor;

import qualifiers.Background;
import qualifiers.Blocking;
import qualifiers.Lightweight;
import qualifiers.Lite;

public final class ExecutorFactory implements ComponentFactory {
	public static final ExecutorFactory blockingFactory = new ExecutorFactory(0);
	public static final ExecutorFactory liteFactory = new ExecutorFactory(1);
	public static final ExecutorFactory backgroundFactory = new ExecutorFactory(2);
	public static final ExecutorFactory lightweightFactory = new ExecutorFactory(3);
	/**
	 * 0 selects Blocking, 1 selects Lite, 2 selects Background, and 3 or any other value selects
	 * Lightweight.
	 */
	public final int variant;

	public ExecutorFactory(int i) {
		this.variant = i;
	}

	@Override
	public final Object create(Dependencies c) {
		switch (variant) {
			case 0:
				// The key pairs the qualifier annotation with Executor.class. Executors bound
				// under different qualifiers are told apart by this pair, not by type alone.
				Object blocking = c.get(new QualifiedKey(Blocking.class, Executor.class));
				NullChecks.checkExpressionValue(blocking, "c.get(Qualified.qualifie…a, Executor::class.java))");
				return new ExecutorDispatcher((Executor) blocking);
			case 1:
				Object lite = c.get(new QualifiedKey(Lite.class, Executor.class));
				NullChecks.checkExpressionValue(lite, "c.get(Qualified.qualifie…a, Executor::class.java))");
				return new ExecutorDispatcher((Executor) lite);
			case 2:
				Object background = c.get(new QualifiedKey(Background.class, Executor.class));
				NullChecks.checkExpressionValue(background, "c.get(Qualified.qualifie…a, Executor::class.java))");
				return new ExecutorDispatcher((Executor) background);
			default:
				Object lightweight = c.get(new QualifiedKey(Lightweight.class, Executor.class));
				NullChecks.checkExpressionValue(lightweight, "c.get(Qualified.qualifie…a, Executor::class.java))");
				return new ExecutorDispatcher((Executor) lightweight);
		}
	}
}
