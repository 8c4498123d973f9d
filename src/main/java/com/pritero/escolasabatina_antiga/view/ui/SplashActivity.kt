/*
 * Shows a splash screen while it makes sure an API token is in Constants.instance.token, then
 * moves to DashboardActivity. onCreate reads the first stored Usuario through LoginRepository. If
 * that user's expiry is at least six days ahead, it reuses the token. Otherwise it authenticates
 * anonymously over Retrofit and stores the returned user with a new expiry. Every path closes the
 * DataBaseHelper and then calls startAnimation, whose end callback hides the shared progress bar,
 * launches the dashboard and finishes this activity.
 */
package com.pritero.escolasabatina_antiga.view.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.pritero.escolasabatina.data.repository.login.LoginRepository
import com.pritero.escolasabatina_antiga.R
import com.pritero.escolasabatina_antiga.data.helper.DataBaseHelper
import com.pritero.escolasabatina_antiga.data.model.AuthenticateModel
import com.pritero.escolasabatina_antiga.data.model.Usuario
import com.pritero.escolasabatina_antiga.infra.Constants
import com.pritero.escolasabatina_antiga.service.core.APIUtils
import com.wessam.library.NoInternetLayout

import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    /**
     * Length in milliseconds of the animator that delays the switch to the dashboard.
     */
    val ANIMATION_DURATION: Long = 2000

    companion object {
        /**
         * Held in the companion, so it outlives this instance. onCreate assigns it before any path
         * can reach startAnimation, which dereferences it with !!.
         */
        var progressBar: ProgressBar? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_splash)



        NoInternetLayout.Builder(this, R.layout.activity_splash)


        // The threshold is now plus six days: a stored token counts as fresh only if it expires on
        // or after this point.
        var dataExpiracao = Date();
        val c = Calendar.getInstance()
        c.time = dataExpiracao
        c.add(Calendar.DATE, 6)
        dataExpiracao = c.time

        progressBar = findViewById(R.id.progressBar)
        progressBar?.visibility = View.VISIBLE


        val dataBaseHelper = DataBaseHelper(this)

        val loginRepository = LoginRepository(dataBaseHelper.getConnectionSource())
        val usuarios = loginRepository.queryBuilder().query()

        //Checa expiracao de token
        if (usuarios != null && usuarios.size > 0)
        {
            // Example: a token saved on day 0 gets expiry day 7 (see onResponse). On day 1 the
            // threshold is day 7, so 7 >= 7 and the token is reused. On day 2 the threshold is day
            // 8, so a new login runs.
            if (usuarios[0].dataExpiracao != null
                && usuarios[0].dataExpiracao!!.compareTo(dataExpiracao) >= 0)
            {
                // Closed here because this path returns before the network callbacks, which close
                // it on the other path.
                dataBaseHelper.close()
                if (usuarios.size > 0){
                    Constants.instance.token = usuarios[0].token
                    startAnimation()
                    return
                }
                else
                {
                    startAnimation()
                    return
                }
            }
        }


        // Reached when no user is stored, when its expiry is null, or when the expiry falls before
        // the threshold.
        var tokenModel = AuthenticateModel()
        tokenModel.username = "Anonymous"
        tokenModel.password = "PASSWORD_PLACEHOLDER"

        val call = APIUtils.getAuthService().auth(tokenModel)


        call.enqueue(object: Callback<Usuario> {
            override fun onResponse(call: Call<Usuario>, response: Response<Usuario>) {
                if (response.isSuccessful) {
                    val usuario = response.body()

                    if (usuario != null) {
                        // The expiry becomes the threshold plus one day, which is seven days after
                        // now.
                        val c = Calendar.getInstance()
                        c.time = dataExpiracao
                        c.add(Calendar.DATE, 1)

                        usuario.dataExpiracao = c.time

                        // Inserts or replaces the user row so a later launch can read the token
                        // back.
                        loginRepository.createOrUpdate(usuario)

                        Constants.instance.token = usuario.token
                    }
                }

                // Runs even on an unsuccessful response or a null body, so the app still goes on
                // to the dashboard, only without a new token.
                dataBaseHelper.close()
                startAnimation();
            }

            override fun onFailure(call: Call<Usuario>, t: Throwable) {
                // A network failure leaves the token unchanged, and the splash still goes on.
                t.message?.let { Log.e("ERROR GGGGGGGG: ", it) }
                dataBaseHelper.close()
                startAnimation();
            }
        })

    }

    private fun startAnimation() {
        // Nothing reads the animated value, so the animator only serves as a timed delay before
        // navigation.
        val va = ValueAnimator.ofFloat(0f, 1f)
        va.addUpdateListener { animation ->

        }
        va.interpolator = BounceInterpolator()
        va.duration = ANIMATION_DURATION

        val intent = Intent(this@SplashActivity, DashboardActivity::class.java)

        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {}

            // The only exit from the splash: it hides the progress bar, opens the dashboard and
            // calls finish so this activity leaves the back stack.
            override fun onAnimationEnd(animator: Animator?) {
                progressBar!!.visibility = View.GONE
                startActivity(intent)
                finish()
            }

            override fun onAnimationCancel(animator: Animator?) {}

            override fun onAnimationRepeat(animator: Animator?) {}
        })
        va.start()
    }
}
