/*
 * Shows a screen saying a feature is turned off. It reads an integer "FEATURE" extra from the
 * launching intent and maps it to one of seven feature entries on MalindoFeatureClass.INSTANT. It
 * then puts that entry's English disabled message into the description text. The contact button,
 * its surrounding layout and the back image all close the activity, and the menu image opens the
 * navigation drawer. Any lookup failure is logged and leaves the description empty.
 */
package com.valrelor.od.app.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valrelor.od.app.R
import com.valrelor.od.app.model.FirebaseRemoteLanguageClass
import com.valrelor.od.app.utility.MalindoFeatureClass

import app.config.CommonHelper
import app.boarding.NavigationMenu

class FeatureDisabledActivity : Activity(){
    private lateinit var burgerMenu : NavigationMenu
    private lateinit var menuImage : ImageView
    private lateinit var backImage : ImageView
    private lateinit var descriptionView : TextView
    private lateinit var buttonLayout : LinearLayout
    private lateinit var contactButton : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feature_disabled_layout)
        burgerMenu = NavigationMenu(this, this, true)
        backImage = findViewById(R.id.imgBack) as ImageView
        menuImage = findViewById(R.id.imgmenu) as ImageView
        val textViewTitle = findViewById(R.id.textViewTitle) as TextView
        descriptionView = findViewById(R.id.txtdesc) as TextView
        val TitleTextView = findViewById(R.id.txtbookflightHeader) as TextView
        contactButton = findViewById(R.id.btnContact) as Button
        buttonLayout = findViewById(R.id.btnLayout) as LinearLayout

        contactButton.setOnClickListener {
            this.finish()
        }
        buttonLayout.setOnClickListener {
            this.finish()
        }
        backImage.setOnClickListener {
            this.finish()
        }
        menuImage.setOnClickListener {
            burgerMenu.toggleDrawer(true)
        }
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this)
        // A missing extra gives -1, which falls to the else branch below and so leaves the
        // description empty.
        val featureId = intent.getIntExtra("FEATURE", -1)
        // Stays empty when no English message is found or the lookup fails
        var disabledMessage = ""
        try {
            // Each of ids 0 through 6 selects one feature's disabledMsg list; for example, 3
            // selects OLCI_Feature, and any other id, such as 7 or -1, yields null.
            val disabledMessages: List<FirebaseRemoteLanguageClass>?=when (featureId) {
                0 -> {
                    MalindoFeatureClass.INSTANT.bookFlight.disabledMsg
                }
                2 -> {
                    MalindoFeatureClass.INSTANT.myProfile.disabledMsg
                }
                6 -> {
                    MalindoFeatureClass.INSTANT.mybookings.disabledMsg
                }
                3 -> {
                    MalindoFeatureClass.INSTANT.OLCI_Feature.disabledMsg
                }
                1 -> {
                    MalindoFeatureClass.INSTANT.myb.disabledMsg
                }
                5 -> {
                    MalindoFeatureClass.INSTANT.changeItnerary.disabledMsg
                }
                4 -> {
                    MalindoFeatureClass.INSTANT.promotionEvent.disabledMsg
                }
                else -> {
                    null
                }
            }
            if (disabledMessages != null) {
                // Scans in list order, so when several entries have language "en", the break keeps
                // only the first one.
                for(unit in disabledMessages){
                    if(unit.language.equals("en")){
                        // A null message makes !! throw, and the catch below then leaves the
                        // description empty.
                        disabledMessage= unit.message!!
                        break
                    }

                }
            } else{
                // Sends an unknown id or a missing list through the same catch path as the other
                // lookup failures.
                throw NullPointerException()
            }

        }catch (e :Exception){
            e.printStackTrace()
        }

        // Runs after the try/catch, so the text is always set, to either the found message or an
        // empty string.
        descriptionView.text = disabledMessage
    }
}
