package com.norletia.braintestcolor;

import android.os.Bundle;
import android.view.View;

//Make user remember balls in certain placed based on number given
public class MemoryTest extends GameActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		setContentView(R.layout.game);

		goFurther = findViewById(R.id.go_further);
		goFurther.setVisibility(View.INVISIBLE);

    	layout = findViewById(R.id.game_view);
		// goFurther and layout must be set before the logic starts, because startTestStage adds
		// balls to the layout and may use the button.
		testLogic = new MemoryTestLogic(MemoryTest.this, balls, layout);
		testLogic.startTestStage();
    }
}
